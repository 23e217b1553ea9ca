/*
 * Hosts one PagerWithNumbers as the whole content view and builds twenty pages through it. It
 * answers the view's two callbacks: each page's root gets a text line naming its 1-based position
 * and the total, and each forwarded activity result is shown as a toast.
 */
package com.fendaren.pagerwithnumbers.pager_with_numbers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The README's example host: twenty pages, each filled with a line saying which page it is.
 */
public class ExampleActivity extends AppCompatActivity
        implements PagerWithNumbersFragment.CustomViewPagerFragmentHolder {

    PagerWithNumbers pagerWithNumbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so an AppCompat theme is in place before the
        // activity builds any views.
        setTheme(R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);
        pagerWithNumbers = new PagerWithNumbers(this);
        setContentView(pagerWithNumbers);
        // setPager runs after the view is attached, and it is the call that builds the numbers and
        // pages for this host.
        pagerWithNumbers.setPager(this, 20);
    }

    @Override
    public void performFragmentViewOps(ViewGroup rootView, int position, int num_pages) {
        TextView text = new TextView(this);
        // position is zero-based, so page index 0 reads "Page 1 of 20".
        text.setText("Page " + (position + 1) + " of " + num_pages);
        rootView.addView(text);
    }

    @Override
    public void performActivityResult(int requestCode, int resultCode, Intent data) {
        Toast.makeText(this, "Result " + resultCode + " for request " + requestCode, Toast.LENGTH_SHORT).show();
    }
}
