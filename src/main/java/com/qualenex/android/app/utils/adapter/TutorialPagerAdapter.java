/*
 * Pager adapter with one page per TutorialPage constant. Each page is inflated from the
 * tutorial_page layout and filled with that constant's top image, description text and optional
 * icon. instantiateItem adds the view to the container and returns it as the page key, destroyItem
 * removes it, and isViewFromObject matches by identity. The LinearLayout casts require the
 * layout's root to be a LinearLayout.
 */
package com.qualenex.android.app.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.tutorial.TutorialPage;

public class TutorialPagerAdapter extends PagerAdapter {
    Context context;
    
    public TutorialPagerAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return TutorialPage.values().length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        TutorialPage tutorialPage = TutorialPage.values()[position];

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false keeps the container's layout params but leaves attaching to the explicit
        // addView below.
        View view = inflater.inflate(R.layout.tutorial_page, container, false);

        ImageView tutorialPageImageTop = (ImageView) view.findViewById(R.id.tutorial_page_image_top);
        tutorialPageImageTop.setImageResource(tutorialPage.getBackgroundRes());

        TextView tutorialPageTextDescription = (TextView) view.findViewById(R.id.tutorial_page_text_description);
        tutorialPageTextDescription.setText(tutorialPage.getLabelRes());

        ImageView tutorialPageTextIcon = (ImageView) view.findViewById(R.id.tutorial_page_text_icon);
        // An icon of -1 means the page has none, so the view is set to GONE and takes no space.
        if (tutorialPage.getIconRes() == -1) {
            tutorialPageTextIcon.setVisibility(View.GONE);
        } else {
            tutorialPageTextIcon.setImageResource(tutorialPage.getIconRes());
        }

        ((ViewPager) container).addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so an identity comparison is enough.
        return view == ((LinearLayout) object);
    }

}
