/*
 * Handles a tap on one banner page. At click time it reads the ad at its stored position from the
 * adapter's list. When the open type is "1" it opens HtmlLoadDetailActivity with the URL and title
 * as extras; any other value, including null, sends a generic view intent for the URL.
 */
package com.bratera.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bratera.activity.HtmlLoadDetailActivity;
import com.bratera.model.CJsonAd;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AdClickListener implements View.OnClickListener {
    /**
     * Index into adapter.ads, fixed when the page was built; the list is read again on every
     * click, so it must still hold that index.
     */
    private final int position;
    final AdPagerAdapter adapter;

    AdClickListener(AdPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Comparing from the literal side sends a null open type to the else branch instead of
        // throwing.
        if ("1".equals(adapter.ads.get(position).getOPENTYPE())) {
            Intent i = new Intent(adapter.context, HtmlLoadDetailActivity.class);
            i.putExtra("url", adapter.ads.get(position).getURL());
            i.putExtra("titleName", adapter.ads.get(position).getTITLE());
            adapter.context.startActivity(i);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(adapter.ads.get(position).getURL());
            intent.setData(content_url);
            adapter.context.startActivity(intent);
        }
    }
}
