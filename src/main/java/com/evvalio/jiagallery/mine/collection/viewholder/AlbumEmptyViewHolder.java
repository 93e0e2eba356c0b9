/*
 * Row shown in the collection list when the user has no album. Its only behaviour is the create
 * button, which checks the login and then opens the album editor.
 */
package com.evvalio.jiagallery.mine.collection.viewholder;

import android.content.Intent;
import android.view.View;

import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.inspiration.album.InspirationAlbumEditActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;

/**
 * Row shown when the user has no album yet. Its create button opens the album editor, like the
 * header row's.
 */
public class AlbumEmptyViewHolder extends BaseCollectionViewHolder<InspirationPictureBean> {

    public AlbumEmptyViewHolder(final View itemView) {
        super(itemView);
        View create = itemView.findViewById(R.id.tv_create);
        // The button may be missing from the layout; the row then has no action.
        if (create != null) {
            create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every exit path must call onClickEventExit to pair with this enter call,
                    // which is why the early return calls it too.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // When loginStatus returns false, the click ends without opening the editor.
                    if (!LoginStatus.loginStatus(itemView.getContext())) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    Intent starIntent = InspirationAlbumEditActivity.getStartIntent(itemView.getContext());
                    starIntent.putExtra("goToDetailDirect", true);
                    itemView.getContext().startActivity(starIntent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(InspirationPictureBean item, int position) {
        // Nothing to fill: the row only offers to create an album.
    }
}
