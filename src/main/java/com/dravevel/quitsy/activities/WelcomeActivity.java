/*
 * Shows a four-page introduction built on the AppIntro library and closes when the user finishes
 * it. Each page is a SliderPage with a title and description string, an image and the primary
 * color as background, wrapped in an AppIntroFragment and added in display order. The skip button
 * is hidden, so finishing the intro means going through every page to the done button, where
 * onDonePressed ends the activity.
 */
package com.dravevel.quitsy.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dravevel.quitsy.R;
import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

public class WelcomeActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slides appear in the order addSlide is called, so the numbered title and description
        // pairs run from 0 to 3 on screen.
        SliderPage sliderPage = new SliderPage();
        sliderPage.setTitle(getString(R.string.intro_title_0));
        sliderPage.setDescription(getString(R.string.intro_description_0));
        sliderPage.setImageDrawable(R.drawable.ic_quitsy);
        sliderPage.setBgColor(getResources().getColor(R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(sliderPage));

        SliderPage sliderPage2 = new SliderPage();
        sliderPage2.setTitle(getString(R.string.intro_title_1));
        sliderPage2.setDescription(getString(R.string.intro_description_1));
        sliderPage2.setImageDrawable(R.drawable.ic_calendar);
        sliderPage2.setBgColor(getResources().getColor(R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(sliderPage2));

        SliderPage sliderPage3 = new SliderPage();
        sliderPage3.setTitle(getString(R.string.intro_title_2));
        sliderPage3.setDescription(getString(R.string.intro_description_2));
        sliderPage3.setImageDrawable(R.drawable.ic_coins);
        sliderPage3.setBgColor(getResources().getColor(R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(sliderPage3));

        SliderPage sliderPage4 = new SliderPage();
        sliderPage4.setTitle(getString(R.string.intro_title_3));
        sliderPage4.setDescription(getString(R.string.intro_description_3));
        sliderPage4.setImageDrawable(R.drawable.ic_presentation);
        sliderPage4.setBgColor(getResources().getColor(R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(sliderPage4));
        // With skip hidden and the progress button enabled, the bottom bar offers moving forward
        // page by page and done on the last one.
        showSkipButton(false);
        setProgressButtonEnabled(true);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // finish closes the intro after the library's own done handling; nothing else is launched
        // here.
        finish();
    }
}
