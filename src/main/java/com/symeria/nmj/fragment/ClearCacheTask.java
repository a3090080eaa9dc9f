/*
 * Clears the app cache off the main thread on behalf of UserFragment. onPreExecute shows the
 * fragment's progress indicator, doInBackground runs App.clearCache, and onPostExecute hides the
 * indicator and shows a success or failure toast depending on the returned flag.
 */
package com.symeria.nmj.fragment;

import com.symeria.nmj.R;
import com.symeria.nmj.app.App;
import com.quanenix.lib.utils.AsyncTaskBase;
import com.quanenix.lib.utils.ToastUtil;

class ClearCacheTask extends AsyncTaskBase<Boolean, Boolean, Boolean>
{
    final UserFragment fragment;

    ClearCacheTask(UserFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        fragment.showProgress();
    }

    @Override
    protected Boolean doInBackground(Boolean... params)
    {
        // The Boolean returned here reaches onPostExecute unchanged as cleared.
        return App.getInstance().clearCache();
    }

    @Override
    protected void onPostExecute(Boolean cleared)
    {
        super.onPostExecute(cleared);
        fragment.hideProgress();
        if ( cleared ) {
            ToastUtil.show(fragment.getActivity(), R.string.clean_cache_succ);
        } else {
            ToastUtil.show(fragment.getActivity(), R.string.clean_cache_fail);
        }
    }
}
