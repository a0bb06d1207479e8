package com.mivorio.dev855688.app979713;

import android.content.Context;
import android.content.Intent;

final class ShareHelper
{
    /**
     * A chooser over a text share of the app's name and its store page.
     */
    static Intent createShareIntent(Context context)
    {
        String name = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, name, context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
