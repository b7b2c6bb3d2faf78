/*
 * Switches MoviesFragment between its all-movies and top-charts containers when a segment of its
 * segmented button is chosen.
 */
package com.ixvatec;

import android.view.View;

import com.ixvatec.component.SectionListener;

class SegmentChangeListener implements SectionListener {

	final MoviesFragment moviesFragment;

    SegmentChangeListener(MoviesFragment moviesFragment) {
        this.moviesFragment = moviesFragment;
    }

    @Override
    public void showSection(int segmentIndex) {
        // Only indexes 0 and 1 are handled. Any other index leaves both containers as they are.
        if (segmentIndex==0) {
            moviesFragment.allMoviesContainer.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden container's layout space, so the two stacked containers
            // keep their size when switched.
            moviesFragment.topChartsContainer.setVisibility(View.INVISIBLE);
        } else if (segmentIndex==1) {
            moviesFragment.allMoviesContainer.setVisibility(View.INVISIBLE);
            moviesFragment.topChartsContainer.setVisibility(View.VISIBLE);
        }
    }

}
