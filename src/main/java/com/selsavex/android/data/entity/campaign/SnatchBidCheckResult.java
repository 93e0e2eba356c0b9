package com.selsavex.android.data.entity.campaign;

/**
 * Result of checking whether the designer may grab the chosen order.
 */
public class SnatchBidCheckResult extends BaseDesignerCheckResult {


}
