/*
 * Drives ExampleActivity under Robolectric to check how PagerWithNumbers numbers its row, fills
 * pages through the host, highlights, scrolls the row and forwards results. Each test starts from
 * the activity built in startExample. Tests that need an option set before setPager build a fresh
 * view and swap it in with show. Page changes are followed by idling the main looper so queued
 * main-thread work, such as scrolling, has run before the asserts.
 */
package com.fendaren.pagerwithnumbers.pager_with_numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the README's example host. Numbers are 40px wide and the row shows 320px of them, so 20
 * numbers scroll from 0 to 480.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerWithNumbersTest {

    private ExampleActivity activity;
    private PagerWithNumbers view;

    @Before
    public void startExample() {
        // setup() drives the activity through create, start and resume, so onCreate's setPager has
        // already built the row.
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        view = activity.pagerWithNumbers;
    }

    /** Puts a view that the caller has set up, as the library asks, before setPager in the example's place, and makes it the one under test. */
    private void show(PagerWithNumbers fresh) {
        // This replaces the example's view, and setPager is then called after attaching, in the
        // same order the example uses.
        activity.setContentView(fresh);
        fresh.setPager(activity, 20);
        shadowOf(Looper.getMainLooper()).idle();
        view = fresh;
    }

    private static TextView number(PagerWithNumbers pagerWithNumbers, int index, int textViewId) {
        // index is zero-based, and textViewId picks which TextView inside that number's layout
        // carries the text.
        return pagerWithNumbers.getPageNumberLayoutAt(index).findViewById(textViewId);
    }

    private Fragment currentFragment() {
        // The test relies on the adapter handing back the existing Fragment for the current
        // position.
        return (Fragment) view.pager.getAdapter().instantiateItem(view.pager, view.pager.getCurrentItem());
    }

    private String shownPage() {
        // The first child is the TextView that performFragmentViewOps added to the page root.
        return ((TextView) ((ViewGroup) currentFragment().getView()).getChildAt(0)).getText().toString();
    }

    private void assertHighlighted(PagerWithNumbers pagerWithNumbers, int current) {
        // Constant states are compared because each getDrawable call gives a new Drawable, while
        // drawables from one resource share a constant state.
        Object highlight = activity.getResources().getDrawable(R.drawable.rectangle_page_number).getConstantState();
        for (int i = 0; i < 20; i++) {
            Object background = number(pagerWithNumbers, i, R.id.tvPageNumber).getBackground().getConstantState();
            if (i == current) assertSame(highlight, background);
            else assertNotSame(highlight, background);
        }
    }

    private void selectPage(int page) {
        view.pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setPagerFillsPagesThroughHostAndNumbersTheRow() {
        // The count of 20 comes from setPager(this, 20).
        assertEquals(20, view.llPageNumbers.getChildCount());
        for (int i = 0; i < 20; i++) {
            TextView number = number(view, i, R.id.tvPageNumber);
            assertEquals(Integer.toString(i + 1), number.getText().toString());
            // No colour is set by the example, so darker_gray is the expected default.
            assertEquals(activity.getResources().getColor(android.R.color.darker_gray), number.getCurrentTextColor());
        }
        assertEquals("Page 1 of 20", shownPage());
    }

    @Test
    public void tappingNumberShowsItsPageAndRedrawsHighlight() {
        // Index 4 is the fifth number, and the tap selects page 4.
        view.getPageNumberLayoutAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, view.getCurrentPage());
        assertEquals("Page 5 of 20", shownPage());
        assertHighlighted(view, 4);
    }

    @Test
    public void firstAndLastPagesScrollRowToItsEnds() {
        selectPage(19);
        // The end of the row is 20 x 40 - 320 = 480.
        assertEquals(480, view.hsPageNumbers.getScrollX());
        selectPage(0);
        assertEquals(0, view.hsPageNumbers.getScrollX());
    }

    @Test
    public void pageNextToShownNumbersScrollsBySetNumberOfWidths() {
        view.setPageNumbersToBeScrolled(2);
        selectPage(7); // number 7 touches the right edge, number 6 is in view
        // At scroll 0 the view shows 0 to 320 and number 7 spans 280 to 320, so the row moves two
        // widths: 2 x 40 = 80.
        assertEquals(80, view.hsPageNumbers.getScrollX());
        selectPage(2); // number 2 touches the left edge, number 3 is in view
        // The view now shows 80 to 400 and number 2 spans 80 to 120, so moving back two widths
        // gives 80 - 80 = 0.
        assertEquals(0, view.hsPageNumbers.getScrollX());
    }

    @Test
    public void farPageIsScrolledToItsMiddleThenHalfANumberLater() {
        selectPage(10);
        // Number 10 spans 400 to 440, and the row first scrolls to its middle, 420.
        assertEquals(420, view.hsPageNumbers.getScrollX());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100ms the row moves half a number more, 420 - 20 = 400.
        assertEquals(400, view.hsPageNumbers.getScrollX());
    }

    @Test
    public void highlighterMarksCurrentNumberFromStartAndOnPageChange() {
        PagerWithNumbers fresh = new PagerWithNumbers(activity);
        // The highlighter is set before show so that setPager can already mark number 0.
        fresh.setHighLighter();
        show(fresh);
        assertHighlighted(view, 0);
        selectPage(3);
        assertHighlighted(view, 3);
    }

    @Test
    public void customNumberViewIsUsedAndLayoutWithoutTextViewFallsBack() {
        PagerWithNumbers custom = new PagerWithNumbers(activity);
        custom.setCustomNumberView(R.layout.notification_action, R.id.action_text);
        show(custom);
        // The numbers are written into the layout's action_text view.
        assertEquals("3", number(view, 2, R.id.action_text).getText().toString());

        PagerWithNumbers fallback = new PagerWithNumbers(activity);
        fallback.setCustomNumberView(R.layout.notification_action, R.id.title);
        fallback.setHighLighter();
        show(fallback);
        // With title as the id, the numbers are expected in the default tvPageNumber instead.
        assertEquals("3", number(view, 2, R.id.tvPageNumber).getText().toString());
        view.getPageNumberLayoutAt(2).performClick();
        // This is asserted without idling the looper, so the highlight is expected to move during
        // the click itself.
        assertHighlighted(view, 2);
    }

    @Test
    public void defaultPageNumberColorColoursNumbers() {
        PagerWithNumbers fresh = new PagerWithNumbers(activity);
        // A colour resource id is passed, and the test compares against the colour it resolves to.
        fresh.setDefaultPageNumberColor(android.R.color.holo_red_dark);
        show(fresh);
        assertEquals(activity.getResources().getColor(android.R.color.holo_red_dark),
                number(view, 0, R.id.tvPageNumber).getCurrentTextColor());
    }

    @Test
    public void numberBarVisibilityHidesAndShowsOnlyTheRow() {
        // Only the number row is hidden, and the pager stays visible.
        view.setNumberBarVisibility(false);
        assertEquals(View.GONE, view.hsPageNumbers.getVisibility());
        assertEquals(View.VISIBLE, view.pager.getVisibility());
        view.setNumberBarVisibility(true);
        assertEquals(View.VISIBLE, view.hsPageNumbers.getVisibility());
    }

    @Test
    public void activityResultForPageReachesHost() {
        Intent request = new Intent("pick");
        // Request code 7 is issued by the page fragment itself.
        currentFragment().startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // RESULT_OK is -1, and the toast expects 7, so the host receives the fragment's own
        // request code.
        assertEquals("Result -1 for request 7", ShadowToast.getTextOfLatestToast());
    }
}
