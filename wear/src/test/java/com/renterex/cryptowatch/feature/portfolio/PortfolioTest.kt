/*
 * Opens the portfolio screen with no phone on the data layer and checks that the error view, with
 * only "Phone not connected" in it, takes the place of the content.
 */
package com.renterex.cryptowatch.feature.portfolio

import android.view.View
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class PortfolioTest {
    @Test
    fun withoutAPhoneThePortfolioShowsNotConnected() {
        val activity = Robolectric.buildActivity(PortfolioActivity::class.java).setup().get()
        settle()
        val error = activity.findViewById<View>(R.id.error_view)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(listOf("Phone not connected"), texts(error))
        // GONE rather than INVISIBLE, so the hidden content also takes no space next to the error.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.content).visibility)
    }
}
