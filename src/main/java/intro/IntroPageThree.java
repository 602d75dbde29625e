/*
 * Inflates intro_page_three for one of the intro's pages, leaving it unattached so the pager can
 * place it in its container.
 */
package intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import telvalin.easyscroller.R;

/**
 * Intro page: the floating panel's buttons.
 */
public class IntroPageThree extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_page_three, container, false);
    }
}
