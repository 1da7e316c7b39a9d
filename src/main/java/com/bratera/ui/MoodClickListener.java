/*
 * Handles a tap on a mood option in OptionDialog2. The view's Integer tag picks a mood code and an
 * image file name, both go to the dialog's listener, and then the dialog closes.
 */
package com.bratera.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MoodClickListener implements View.OnClickListener {
    final OptionDialog2 dialog;

    MoodClickListener(OptionDialog2 optionDialog2) {
        dialog = optionDialog2;
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NBSEventTrace instrumentation before handling it.
        NBSEventTrace.onClickEvent(view);

        // The tag selects both values at once; tag 2, for example, sends moodCodes[2] with
        // "mood03.png". A tag outside 0 to 5 leaves imgName empty.
        int i = ((Integer) view.getTag()).intValue();
        String imgName = "";
        switch (i) {
            case 0:
                imgName = "mood01.png";
                break;
            case 1:
                imgName = "mood02.png";
                break;
            case 2:
                imgName = "mood03.png";
                break;
            case 3:
                imgName = "mood04.png";
                break;
            case 4:
                imgName = "mood05.png";
                break;
            case 5:
                imgName = "mood06.png";
                break;
        }
        dialog.listener.onTopicSelected(dialog.moodCodes[i], imgName);
        dialog.dismiss();
    }
}
