/*
 * Asks for a rating of the trip passed in the intent: a star value, a free-text note and any of a
 * grid of tags, which it posts before closing. setupViews builds the tag grid from a string array
 * and adds one false entry to tagSelections per tag. onItemPositionClick toggles those entries by
 * index, and submitRating turns the true ones into tag indices. setupViews must run before any tag
 * click, since clicks index into that list. Back navigation does nothing, so the screen closes
 * only through finish.
 */
package com.prisania.easiwaycorp.android.Views

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.baidu.mapapi.SDKInitializer
import com.prisania.easiway.ewsharedlibrary.Models.EmptyModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.RateParam
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.ItemPositionClickListener
import com.prisania.easiwaycorp.android.Views.CustomViews.CustomRatingBar
import com.prisania.easiwaycorp.android.Views.items.CityItemView
import com.prisania.easiwaycorp.android.Views.dialogs.ShowTripDialog
import com.rengwuxian.materialedittext.MaterialEditText
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SatisfactionActivity : BaseActivity(), ItemPositionClickListener {
    /**
     * One flag per tag view, in the order of the string array; index i is true while tag i is
     * selected.
     */
    private val tagSelections = arrayListOf<Boolean>()

    /**
     * Read from the intent on first access and kept for the life of the activity.
     */
    val trip: TripModel? by lazy {
        intent.getParcelableExtra<TripModel>(AppConstants.tripKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SDKInitializer.initialize(applicationContext)
        setContentView(R.layout.activity_satisfaction)

        setupViews()
        setupListeners()
    }

    /**
     * Left empty so the back key does nothing; the screen leaves only through finish in setupViews
     * or after a submit.
     */
    override fun onBackPressed() {
        // allow no navigation
    }

    private fun setupListeners() {
        findViewById<Button>(R.id.confirmBT).setOnClickListener {
            submitRating()
        }

        findViewById<LinearLayout>(R.id.showTripBT).setOnClickListener {
            val trip = this.trip
            if (trip != null) {
                ShowTripDialog(context, trip).show()
            }
        }
    }

    private fun submitRating() {

        // Without a trip id nothing is sent and the screen just closes.
        if (trip?.id == null) {
            finish()
            return
        }

        val tripId = trip?.id!!

        showProgress()
        val ratingParam = RateParam()
        ratingParam.rate = this.findViewById<CustomRatingBar>(R.id.ratingBar).rating
        ratingParam.desc = this.findViewById<MaterialEditText>(R.id.noteET).text.toString()
        val tags = arrayListOf<Int>()
        // Example: selections false, true, false, true give tags 1 and 3.
        tagSelections.forEachIndexed { i, b ->
            if (b) {
                tags.add(i)
            }
        }

        // With no tag selected, tags is left unset on the parameter.
        if (tags.size != 0) {
            ratingParam.tags = tags
        }

        ApiClient.instance.authApi.requestSatisfaction(tripId, ratingParam)
                .enqueue(object: Callback<EmptyModel> {
                    override fun onResponse(call: Call<EmptyModel>?, response: Response<EmptyModel>?) {
                        this@SatisfactionActivity.hideProgress()
                        // A null or refused response counts as failure. Every outcome, success or
                        // error, finishes the activity.
                        if (response == null || !response.isSuccessful) {
                            Toast.makeText(context, R.string.fail_rate, Toast.LENGTH_SHORT).show()
                            finish()
                            return
                        }

                        Toast.makeText(context, R.string.rate, Toast.LENGTH_SHORT).show()
                        finish()
                    }

                    // A network failure also closes the screen after the toast.
                    override fun onFailure(call: Call<EmptyModel>?, error: Throwable?) {
                        hideProgress()
                        if (error != null) error.printStackTrace()
                        Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                })

    }

    private fun setupViews() {
        // With no trip the screen closes at once and no tags are built.
        if (this.trip == null){
            finish()
            return
        }

        findViewById<TextView>(R.id.driverNameTV).text = trip?.Driver?.name ?: AppConstants.emptyString

        val stringList = resources.getStringArray(R.array.satisfaction_item)
        var itemCount = 0
        // Fills rows of three: seven strings give rows of 3, 3 and 1, and each new row is added to
        // commentLV after its first view.
        stringList.forEach {
            val commentLV = findViewById<LinearLayout>(R.id.commentLV)
            var subLayout : LinearLayout
            var newRow : Boolean
            if (commentLV.childCount == 0){
                subLayout = LinearLayout(context)
                subLayout.orientation = LinearLayout.HORIZONTAL
                subLayout.gravity = Gravity.CENTER_HORIZONTAL
                newRow = true
            }else {
                // each row holds at most three tag views
                subLayout = commentLV.getChildAt(commentLV.childCount - 1) as LinearLayout
                newRow = subLayout.childCount >= 3
                if (newRow) {
                    subLayout = LinearLayout(context)
                    subLayout.gravity = Gravity.CENTER_HORIZONTAL
                    subLayout.orientation = LinearLayout.HORIZONTAL
                }
            }

            // itemCount matches the index of the tagSelections entry added below for this view.
            val cityItemView = CityItemView(context, this, newRow)
            cityItemView.bind(it, itemCount)
            subLayout.addView(cityItemView)
            if (newRow) {
                commentLV.addView(subLayout)
            }

            tagSelections.add(false)
            itemCount++
        }
    }

    override fun onItemPositionClick(view: View, position: Int) {
        if (view != null) {
            // Flips the view's selected state and copies it into the flag for that position.
            view.isSelected = !view.isSelected
            tagSelections[position] = view.isSelected
        }
    }

}
