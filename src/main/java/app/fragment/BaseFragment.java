package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import b.m.b.a_2;
import b.m.b.r;

import com.slideshow.photomovie.videomaker.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener
{
  /**
   * Set on attach and returned by l() in preference to the superclass lookup.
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
  public Context l()
  {
    if (attachedContext != null) {
      return attachedContext;
    }
    return super.l();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    // Subclasses wire their views here, but this only runs when onCreateView returns a view, so
    // they must override that too.
    setupViews(view);
  }

  public abstract void setupViews(View view);

  @Override
  public void onClick(View v)
  {
    // override if need
  }

  /**
   * Always leaves at least one entry in the saved state bundle.
   */
  @Override
  public void e0(Bundle outState)
  {
    // WORKAROUND FOR BUG 19917
    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
  }

  @Override
  public void M(Bundle savedInstanceState)
  {
    super.M(savedInstanceState);
  }

  public void goBack() {
    // An IllegalStateException here is logged and swallowed, so a failed back step does not
    // propagate.
    try {
      m0().y().X();
    }
    catch (IllegalStateException e)
    {
      Log.e("CollageAppLib", "xxx backPressed failed");
      e.printStackTrace();
    }
  }

  public void openFragment(Fragment fragment){
    r supportFragmentManager =  i().y();
    a_2 fragmentTransaction = new a_2(supportFragmentManager);
    fragmentTransaction.i(R.anim.slide_right_enter,
            R.anim.slide_right_exit,
            R.anim.slide_right_enter,
            R.anim.slide_right_exit);
    fragmentTransaction.b(R.id.main_container, fragment);
    fragmentTransaction.d(fragment.getClass().getSimpleName());
    fragmentTransaction.f();
  }
}
