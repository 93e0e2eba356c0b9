/*
 * Models a designer reservation list result; each entry pairs a designer id with a reservation
 * count that is shown as text capped at 9999+.
 */
package com.evvalio.jiagallery.model;

import com.selsavex.android.data.entity.BaseResult;

import java.util.ArrayList;

public class DesignerReservationResult extends BaseResult {
    public ArrayList<DesignerReservation> designer_reservation_list;

    public class DesignerReservation {
        public String designer_id;
        public int reservation_quantity;

        /**
         * A count of 9998 gives "9998", while 9999 or more gives "9999+".
         */
        public String getReservation_quantity() {
            //ps:预约数目达到9999时，最多显示为9999+
            if (reservation_quantity < 9999) {
                return String.valueOf(reservation_quantity);
            } else {
                return "9999+";
            }
        }
    }
}
