/*
 * Acts as a radio-button-like row: a LinearLayout that keeps its own checked flag and copies it
 * into the inner RadioButton carTypeRadio. Every constructor leads to the three-argument one,
 * which inflates the content, pads it, adds it, applies style attributes and makes the view
 * clickable. A tap reaches performClick, which toggles the flag. Unchecking the other rows in a
 * group is left to the parent, which calls setChecked.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RadioButton
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R

/**
 * A checkable layout that behaves like a radio button: it holds the checked state
 * and mirrors it to the inner RadioButton. The state propagation is done outside.
 */
class NewCarTypeRadioButtonLayout: LinearLayout, Checkable, CommonUtils {
	/**
	 * Kept so the toPixels helper can convert dp values for this view.
	 */
	private val context: Context
	private val root: LinearLayout
	/**
	 * Starts false without touching the inner RadioButton, so that button keeps its layout default
	 * until the first real change.
	 */
	private var checked: Boolean = false

	constructor(_context: Context) : this(_context, null)

	constructor(_context: Context, attrs: AttributeSet?) : this(_context, attrs, 0)

	constructor(_context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(_context, attrs, defaultStyle) {
		context = _context
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		// Inflated without attaching, so the padding is set on the content first and addView then
		// adds it as the single child.
		root = inflater.inflate(com.prisania.easiwaycorp.android.R.layout.new_car_type_radio_button_layout, this, false) as LinearLayout

		// 14dp padding on every side, converted to pixels for this context.
		root.setPadding(14.toPixels().toInt(), 14.toPixels().toInt(), 14.toPixels().toInt(), 14.toPixels().toInt())
		addView(root)

		applyStyleAttributes(attrs, defaultStyle)

		// Without this, taps never reach performClick, so the button could not toggle.
		isClickable = true
	}

	// Just a proxy but make the code shorter
	private fun Number.toPixels() = dpToPx(context,  this)

	private fun applyStyleAttributes(attrs: AttributeSet?, defaultStyle: Int?) {
		attrs?.let {
			val styledAttributes = if (defaultStyle == null) {
				getContext().obtainStyledAttributes(it, com.prisania.easiwaycorp.android.R.styleable.NewCarTypeRadioButtonLayout)
			} else {
				getContext().obtainStyledAttributes(it, com.prisania.easiwaycorp.android.R.styleable.NewCarTypeRadioButtonLayout, defaultStyle, 0)
			}

			// The TypedArray is recycled right after it is obtained, as the framework requires.
			styledAttributes.recycle()
		}
	}

	override fun isChecked(): Boolean = checked
	override fun setChecked(checked: Boolean) {
		// Does nothing when the state is unchanged, so the inner RadioButton and the drawable
		// state are only touched on a real change.
		if (this.checked != checked) {
			this.checked = checked
			(root.findViewById<RadioButton>(R.id.carTypeRadio)).isChecked = checked
			refreshDrawableState()
		}
	}
	override fun toggle() {
		setChecked(!checked)
	}

	// Force the click event
	override fun performClick(): Boolean {
		// Toggles before super.performClick so click listeners already see the new state. A second
		// tap unchecks it, unlike a plain RadioButton.
		toggle()
		return super.performClick()
	}
}
