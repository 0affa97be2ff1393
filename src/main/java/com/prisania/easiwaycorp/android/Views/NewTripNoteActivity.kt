/*
 * Edits a trip note made of free text and up to four checkbox requests. The form is prefilled from
 * a `TripNote` in the launching intent. On confirm, a new `TripNote` holding the text and the
 * indices of the checked boxes is put back on that intent and returned with `RESULT_OK`. Closing
 * or going back finishes without setting a result.
 */
package com.prisania.easiwaycorp.android.Views

import android.os.Bundle
import android.view.View
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripNote
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.R
import kotlinx.android.synthetic.main.activity_trip_note.*

class NewTripNoteActivity : BaseActivity() {

    //region Properties
    val defaultTripNote: TripNote? by lazy {
        // Read lazily on first access in `fillForm`; null when no note was passed.
        this.intent.getParcelableExtra<TripNote>(AppConstants.noteKey)
    }

    // The position in this array is the request code stored for each checkbox.
    val items by lazy {
        arrayOf(
            this.item0CB,
            this.item1CB,
            this.item2CB,
            this.item3CB
        )
    }
    //endregion

    //region Activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_trip_note)

        this.fillForm()

        // NavBar
        this.setupToolbar()

        // Listeners
        this.setupClickListeners()

    }

    private fun setupToolbar() {
        this.setNavBarTitleRes(R.string.title_note)
        // Only the right-hand close icon is shown, so the empty left-button handler is never
        // reached from the bar.
        this.setNavBarLeftButton(DisplayState.HIDE)
        this.setNavBarRightButton(DisplayState.SHOW)
        this.setNavBarTextButtons(DisplayState.HIDE)
        this.setNavBarRightIcon(R.drawable.btn_close_n)
    }

    override fun onNavBarLeftBtnPressed(v: View) {

    }

    override fun onNavBarRightBtnPressed(v: View) {
        // Close behaves like back: no result is set and the down transition plays.
        this.onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        this.applyDownTransition()
    }

    //endregion

    //region Behavior
    private fun fillForm() {
        // With no note passed, the form stays blank.
        if (defaultTripNote == null) return

        if (defaultTripNote!!.note != null) {
            this.note.setText(defaultTripNote!!.note!!)
        }

        defaultTripNote!!.customer_requests?.let {
            // Codes outside 0–3 are ignored, and repeated codes just re-check the same box.
            for (i in it.indices) {
                val value = it[i]

                // Request codes map to the checkbox with the same index
                when (value) {
                    0 -> this.item0CB.isChecked = true
                    1 -> this.item1CB.isChecked = true
                    2 -> this.item2CB.isChecked = true
                    3 -> this.item3CB.isChecked = true
                }
            }
        }
    }

    private fun setupClickListeners() {
        this.confirmBtn.setOnClickListener {
            val customerRequests = ArrayList<Int>()

            // For example, checking the first and third boxes yields [0, 2].
            for ((i, cb) in items.withIndex()) {
                if (cb.isChecked) {
                    customerRequests.add(i)
                }
            }

            val note = TripNote(null, null)
            note.note = this.note.text.toString()

            // With nothing checked, `customer_requests` keeps whatever the constructor gave it
            // instead of becoming an empty array.
            if (customerRequests.size != 0) {
                note.customer_requests = customerRequests.toTypedArray()
            }

            // The result data is the same intent that started this activity, now carrying the
            // note.
            intent.putExtra(AppConstants.resultKey, note)
            setResult(RESULT_OK, intent)
            finish()

            this.applyDownTransition()
        }

        // Row fields are numbered from 1 and checkboxes from 0, so tapping `item1Field` toggles
        // `item0CB`, and so on up to `item4Field` and `item3CB`.
        this.item1Field.setOnClickListener {
            this.item0CB.isChecked = !this.item0CB.isChecked
        }

        this.item2Field.setOnClickListener {
            this.item1CB.isChecked = !this.item1CB.isChecked
        }

        this.item3Field.setOnClickListener {
            this.item2CB.isChecked = !this.item2CB.isChecked
        }

        this.item4Field.setOnClickListener {
            this.item3CB.isChecked = !this.item3CB.isChecked
        }
    }
    //endregion
}
