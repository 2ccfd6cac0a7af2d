/*
 * Base for the app's fragments: it stores the context given on attach, runs the subclass's
 * setupViews on the created view, and offers helpers that either add a fragment over
 * main_container with slide animations and a back-stack entry named after its class, or pop the
 * top entry.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.slideshow.photomovie.videomaker.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener
{
  /**
   * Set on attach and returned by getContext() in preference to the superclass lookup.
   */
  public Context attachedContext = null;

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    attachedContext = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return null;
  }

  @Override
  public Context getContext()
  {
    if (attachedContext != null) {
      return attachedContext;
    }
    return super.getContext();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    // Runs only when onCreateView returned a view, so subclasses must override it for setupViews
    // to be called.
    setupViews(view);
  }

  public abstract void setupViews(View view);

  @Override
  public void onClick(View v)
  {
    // override if need
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // WORKAROUND FOR BUG 19917
    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  public void goBack() {
    try {
      // Throws IllegalStateException once the state is saved; the catch logs it and the stack
      // stays as is.
      requireActivity().getSupportFragmentManager().popBackStackImmediate();
    }
    catch (IllegalStateException e)
    {
      Log.e("CollageAppLib", "xxx backPressed failed");
      e.printStackTrace();
    }
  }

  public void openFragment(Fragment fragment){
    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
    fragmentTransaction.setCustomAnimations(R.anim.slide_right_enter,
            R.anim.slide_right_exit,
            R.anim.slide_right_enter,
            R.anim.slide_right_exit);
    fragmentTransaction.add(R.id.main_container, fragment);
    fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
    // add keeps the current fragment beneath the new one; allowing state loss stops the commit
    // from throwing after state is saved.
    fragmentTransaction.commitAllowingStateLoss();
  }
}
