/*
 * A compound view that stacks a ViewPager with a horizontally scrolling strip of page numbers and
 * keeps the two in step. setPager builds the adapter and then the number strip. Tapping a number
 * moves the pager. Selecting a page scrolls the strip so its number stays in view and, once
 * setHighLighter has been called, repaints the highlight. currentPage and totalPages are shared by
 * the click handlers, the page listener and the scroll helpers. setCustomNumberView and
 * setDefaultPageNumberColor are read only while the number views are built, so they must be called
 * before setPager or setPageNumbers.
 */
package com.fendaren.pagerwithnumbers.pager_with_numbers;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerWithNumbers extends LinearLayout {

    Context _context;
    HorizontalScrollView hsPageNumbers;
    LinearLayout llPageNumbers;
    LinearLayout llPageBlock;
    LinearLayout[] pageNumberLayouts;
    ViewPager pager;
    private int currentPage = 0;
    /**
     * Stays -1 until setPager runs; changeQuestionNumberStates loops up to this value, so with -1
     * it paints nothing.
     */
    private int totalPages = -1;
    private boolean HIGHLIGHT_CURRENT_QUESTION = false;
    private int DEFAULT_TEXT_COLOR_OF_PAGE_NUMBER = android.R.color.darker_gray;
    /**
     * Number of number-view widths moved per jump when the selected number has slipped past an
     * edge, e.g. 48 px numbers times 7 gives a 336 px scroll.
     */
    private int PAGE_NUMBER_SCROLLED_BY = 7;
    private int numberLayoutId;
    private int textNumberId;

    private PagerWithNumbersAdapter mPagerAdapter;


    public PagerWithNumbers(Context context) {
        this(context, null);
    }

    public PagerWithNumbers(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerWithNumbers(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this._context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pager_with_numbers, null);
        setIds(view);
        addView(view);


    }

    private void setIds(View view) {
        hsPageNumbers = view.findViewById(R.id.hsPageNumbers);
        llPageNumbers = view.findViewById(R.id.llPageNumbers);
        llPageBlock = view.findViewById(R.id.llPageBlock);
        pager = view.findViewById(R.id.pager);
    }

    /**
     * Each call replaces the number views in llPageNumbers. The page-change listener is registered
     * on the first call only.
     */
    public void setPageNumbers(int totalPages) {
        // Read before the array is replaced, because the array is null only before the first
        // build; a second registration would run onPageSelected twice per selection.
        boolean firstCall = pageNumberLayouts == null;
        llPageNumbers.removeAllViews();
        pageNumberLayouts = new LinearLayout[totalPages];
        setValuesOfPageNumbers(totalPages);
        if (HIGHLIGHT_CURRENT_QUESTION)
            changeQuestionNumberStates();
        if (firstCall)
            setPageChangeListener();
    }

    private void setPageChangeListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Set first because the scroll helpers measure pageNumberLayouts[currentPage]
                // rather than the position argument.
                currentPage = position;
                scrollQueNumbers(currentPage, totalPages);
                if (HIGHLIGHT_CURRENT_QUESTION)
                    changeQuestionNumberStates();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    private void setValuesOfPageNumbers(final int totalPages) {
        for (int i = 0; i < totalPages; i++) {
            TextView tvPageNumber = null;
            // The custom layout is tried first, and its root must be a LinearLayout for the cast;
            // if it lacks textNumberId, the next check falls back to the built-in layout.
            if (numberLayoutId != 0) {
                pageNumberLayouts[i] = (LinearLayout) LayoutInflater.from(getContext()).inflate(numberLayoutId, null);
                tvPageNumber = pageNumberLayouts[i].findViewById(textNumberId);
            }
            if (pageNumberLayouts[i] == null || tvPageNumber == null) {
                pageNumberLayouts[i] = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pager_page_number, null);
                tvPageNumber = pageNumberLayouts[i].findViewById(R.id.tvPageNumber);
            }
            // Resolves a @ColorRes id, so the setter must be given a resource id, not a packed
            // colour value.
            tvPageNumber.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR_OF_PAGE_NUMBER));
            tvPageNumber.setText(Integer.toString(i + 1));
            // Copied into a final local so each listener keeps its own index; labels above are
            // one-based, so index 0 shows 1.
            final int number = i;
            pageNumberLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPage = number;
                    // Unlike onPageSelected, a tap repaints the highlight without checking
                    // HIGHLIGHT_CURRENT_QUESTION.
                    changeQuestionNumberStates();
                    pager.setCurrentItem(currentPage);
                }
            });

            llPageNumbers.addView(pageNumberLayouts[i]);
        }
    }


    public void setPager(AppCompatActivity activity, int totalPages) {
        this.totalPages = totalPages;
        // Pages are owned by the activity's support fragment manager; totalPages is stored first
        // because setPageNumbers and the page listener read it.
        mPagerAdapter = new PagerWithNumbersAdapter(activity, activity.getSupportFragmentManager(), totalPages);
        pager.setAdapter(mPagerAdapter);
        setPageNumbers(totalPages);
    }

    private void scrollQueNumbers(final int pageNumber, int numberOfPages) {
        if (!isVisible(pageNumberLayouts[pageNumber])) {
            scrollQuestionUtility(pageNumber, numberOfPages);
        }
    }

    private void scrollQuestionUtility(final int pageNumber, int numberOfPages) {
        // The first and last pages pin the strip to its ends. Otherwise a visible neighbour shows
        // which edge the number crossed: a visible next number means a jump left, a visible
        // previous number means a jump right. When neither is visible, the selection moved far and
        // the strip is repositioned by coordinates. pageNumber±1 stay in range here because the
        // end pages were handled above.
        if (pageNumber == 0) {
            hsPageNumbers.scrollTo(0, 0);
        } else if (pageNumber == numberOfPages - 1) {
            hsPageNumbers.fullScroll(View.FOCUS_RIGHT);
        } else {
            if (isVisible(pageNumberLayouts[pageNumber + 1])) {
                hsPageNumbers.smoothScrollBy(-pageNumberLayouts[currentPage].getWidth() * PAGE_NUMBER_SCROLLED_BY, 0);
            } else if (isVisible(pageNumberLayouts[pageNumber - 1])) {
                hsPageNumbers.smoothScrollBy(pageNumberLayouts[currentPage].getWidth() * PAGE_NUMBER_SCROLLED_BY, 0);
            } else {
                // Midpoint of the number view; scrolling to it puts that midpoint at the strip's
                // left edge, e.g. a number spanning 480..528 gives scrollX 504.
                int xCord = (pageNumberLayouts[currentPage].getLeft() + pageNumberLayouts[currentPage].getRight()) / 2;
                hsPageNumbers.smoothScrollTo(xCord, 0);
                // The half-width correction runs 100 ms later, after the smooth scroll has
                // started, so it measures visibility from the moved position.
                hsPageNumbers.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollQueNumberHalfWay(pageNumber);
                    }
                }, 100);

            }

        }
    }

    private boolean isVisible(View view) {
        // getDrawingRect yields the visible window offset by the scroll position, which is
        // compared with the number's getX position. Containment is strict: with bounds 100..400, a
        // number at 120..160 is visible but one at 100..140 or 380..420 is not.
        Rect scrollBounds = new Rect();
        hsPageNumbers.getDrawingRect(scrollBounds);

        float left = view.getX();
        float right = left + view.getWidth();

        if (scrollBounds.left < left && scrollBounds.right > right) {
            return true;
        }
        return false;
    }

    private void scrollQueNumberHalfWay(int pageNumber) {
        // Shifts by half a number width, e.g. 24 px for a 48 px number.
        if (isVisible(pageNumberLayouts[pageNumber + 1])) {
            hsPageNumbers.smoothScrollBy(-pageNumberLayouts[currentPage].getWidth() / 2, 0);
        } else {
            hsPageNumbers.smoothScrollBy(pageNumberLayouts[currentPage].getWidth() / 2, 0);
        }
    }

    public void changeQuestionNumberStates() {
        // Each number is reset to white, then only the current one gets the rectangle drawable.
        // The text view is found the same way the builder found it.
        for (int pageNumber = 0; pageNumber < totalPages; pageNumber++) {
            TextView tvPageNumber = null;
            if (numberLayoutId != 0) {
                tvPageNumber = pageNumberLayouts[pageNumber].findViewById(textNumberId);
            }
            if (tvPageNumber == null) {
                tvPageNumber = pageNumberLayouts[pageNumber].findViewById(R.id.tvPageNumber);
            }
            tvPageNumber.setBackgroundColor(getResources().getColor(android.R.color.white));
            if (pageNumber == currentPage) {
                tvPageNumber.setBackground(getResources().getDrawable(R.drawable.rectangle_page_number));
            }
        }
    }


    //Public functions
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Only turns highlighting on. Calling it before setPager also paints the initial highlight on
     * page 0.
     */
    public void setHighLighter() {
        this.HIGHLIGHT_CURRENT_QUESTION = true;
    }

    public LinearLayout getPageNumberLayoutAt(int index) {
        // pageNumberLayouts is null until setPageNumbers runs, so earlier calls throw
        // NullPointerException.
        return pageNumberLayouts[index];
    }

    public void setDefaultPageNumberColor(@ColorRes int color) {
        this.DEFAULT_TEXT_COLOR_OF_PAGE_NUMBER = color;
    }

    public void setPageNumbersToBeScrolled(int numberOffset) {
        this.PAGE_NUMBER_SCROLLED_BY = numberOffset;
    }

    public void setNumberBarVisibility(boolean visibility) {
        if (visibility)
            hsPageNumbers.setVisibility(VISIBLE);
        else
            hsPageNumbers.setVisibility(GONE);
    }

    /**
     * Accepts a layout with textview to be added inside the number layout
     *
     * @param layoutResId : layout to be inflated
     * @param textViewId  : id of the textview inside the layout
     */
    public void setCustomNumberView(int layoutResId, int textViewId) {
        this.numberLayoutId = layoutResId;
        this.textNumberId = textViewId;
    }
}
