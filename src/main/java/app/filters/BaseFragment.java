/*
 * Abstract fragment base that creates no view of its own and passes the view to subclasses through
 * setupViews once one exists. It keeps the context given at attach time, so getContext prefers
 * that stored context over the framework's.
 */
package app.filters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Context hostContext = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, so a subclass must override this to show any UI; without a view,
        // onViewCreated and setupViews are not reached.
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts one constant key/value pair in the outgoing bundle; nothing else is saved here.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Never cleared, so getContext keeps returning this context even after the fragment is
        // detached.
        hostContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void setupViews(View v);

    @Override
    public Context getContext() {
        return hostContext != null ? hostContext : super.getContext();
    }

    @Override
    public void onClick(View v) {

    }
}
