/*
 * Shows a three-page introduction in a ViewPager with a page indicator, then returns to
 * MainActivity. The floating button moves forward one page and, on the last page, leaves. The skip
 * button moves back one page. Leaving by either route goes through onBackPressed, which always
 * opens MainActivity with "FROM" set to "Instruction" and finishes this screen. The background
 * follows the theme saved in shared preferences. onResume shows an ad on every resume.
 */
package telvalin.easyscroller.activitiesonoff;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import telvalin.easyscroller.Telvalin;
import telvalin.easyscroller.R;

import com.zhpan.indicator.IndicatorView;

import intro.IntroPageOne;
import intro.IntroPageThree;
import intro.IntroPageTwo;
import intro.IntroPagerAdapter;

public class InstructionActivity extends AppCompatActivity {

    IndicatorView indicatorView;
    IntroPagerAdapter pagerAdapter;
    ViewPager viewPager;
    ImageView skipButton, floatingButton;
    public boolean skipToMain;
    private RelativeLayout backgroundLayout;
    private IntroPageOne introPageOne;
    private IntroPageTwo introPageTwo;
    private IntroPageThree introPageThree;
    private String source;
    public RelativeLayout backButton;
    public TextView nextText;

    /**
     * The order of addFragment calls fixes the page order, which the button and page listeners
     * treat as positions 0 to 2. It relies on initViews having created the three pages first.
     */
    private void setupPager() {
        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(introPageOne, "");
        pagerAdapter.addFragment(introPageTwo, "");
        pagerAdapter.addFragment(introPageThree, "");
    }

    private void initBackground() {
        backgroundLayout = findViewById(R.id.main_info_bg);
    }

    private void initViews() {
        introPageOne = new IntroPageOne();
        introPageTwo = new IntroPageTwo();
        introPageThree = new IntroPageThree();
        skipButton = findViewById(R.id.skip_info);
        floatingButton = findViewById(R.id.floating_btn);
        viewPager = findViewById(R.id.fragment_container);
        indicatorView = findViewById(R.id.indicator_view);
        backButton = findViewById(R.id.back_btn_info);
        nextText = findViewById(R.id.txt_next_info);

        setupPager();
        viewPager.setAdapter(pagerAdapter);

        indicatorView.setIndicatorStyle(0);
        indicatorView.setSlideMode(2);
        indicatorView.setSliderColor(getResources().getColor(R.color.tab_unselected_indicator), getResources().getColor(R.color.colorPrimary));
        // Linked only after the adapter is set, so the indicator has pages to show.
        indicatorView.setupWithViewPager(viewPager);

        backButton.setVisibility(View.GONE);
        // Despite its name, this button goes back one page from page 1 or 2 and does nothing on
        // page 0.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 2) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
            }
        });
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad helper is told about every tap, including the one that leaves the screen.
                Telvalin.AdHelper.onButtonClick();
                if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                } else {
                    // On the last page the flag is set and the screen is left through
                    // onBackPressed rather than by advancing.
                    skipToMain = true;
                    onBackPressed();
                }
            }
        });
        SharedPreferences prefs = getSharedPreferences("EasyAutoScrollerForReadingSharePreference", MODE_PRIVATE);
        String theme = prefs.getString("LAST_SELECTED_APP_THEME", "ThemeWhite");
        if (theme.equalsIgnoreCase("ThemeWhite")) {
            backgroundLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_white));
        } else {
            backgroundLayout.setBackgroundColor(getResources().getColor(R.color.blackbg));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(InstructionActivity.this, MainActivity.class).putExtra("FROM","Instruction"));
        finish();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the screen lays out full-screen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_information_screen);
        source = getIntent().getStringExtra("INTENT_FROM");
        if (source == null) {
            source = "MainMultipleTime";
        }
        // Must come before initViews, which sets backgroundLayout's colour from the theme.
        initBackground();
        initViews();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Page 0 hides the back button; page 1 shows it with "Next"; page 2 shows it with
            // "Finish". The early return keeps "Finish" from being overwritten, and swiping from
            // page 2 back to page 1 restores "Next".
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    backButton.setVisibility(View.GONE);
                } else if (position == 1) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    nextText.setText("Finish");
                    backButton.setVisibility(View.VISIBLE);
                    return;
                }
                nextText.setText("Next");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen shows the ad
        // again.
        Telvalin.AdHelper.showAd(this, findViewById(R.id.ll_ad_container));
    }

}
