/*
 * Hosts an info fragment under a toolbar whose colours depend on the active theme. onCreate
 * applies the style and theme manager before super, picks contrasting toolbar and arrow colours,
 * installs the toolbar as the action bar and puts the fragment into the container.
 */
package com.fenlavo.common.view.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.lorsalin.notewidget.R
import df.BaseActivity
import e9.DrawableUtils
import ef.InfoFragment
import j0.DrawableCompat
import we.ModuleHolder
import xe.AppModule

class InfoActivity : BaseActivity() {
    val themeManager = ModuleHolder.get(AppModule::class.java).themeManager()

    override fun onSetup() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        // Style and theme attachment come before super.onCreate, because a theme must be in place
        // before any views are inflated.
        setTheme(R.style.AppTheme_InfoActivity)
        themeManager.attach(this, null)
        super.onCreate(savedInstanceState)


        setContentView(R.layout.sdk_activity_info)

        val currentTheme = themeManager.currentTheme()
        val defaultTheme = themeManager.defaultTheme()

        var mainColor = Color.BLACK
        var toolbarColor = Color.WHITE
        // A case-insensitive match with the default theme gives white text on a black toolbar; any
        // other theme gives black on white.
        if (currentTheme.equals(defaultTheme, true)) {
            mainColor = Color.WHITE
            toolbarColor = Color.BLACK
        }

        val toolbar = findViewById<Toolbar>(R.id.info_toolbar)
        toolbar.setBackgroundColor(toolbarColor)
        toolbar.setTitleTextColor(mainColor)

        setSupportActionBar(toolbar)
        supportActionBar?.let {
            DrawableUtils.getDrawable(this, R.drawable.ic_arrow_back)?.also { drawable ->
                DrawableCompat.setTint(drawable, mainColor)
                it.setHomeAsUpIndicator(drawable)
            }
        }
        supportActionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
            it.show()
        }

        val fragment = InfoFragment()

        // Committing while allowing state loss means the call does not throw if the state has
        // already been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.sdk_fragment_container, fragment)
            .commitAllowingStateLoss()

        setResult(RESULT_OK)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returning true consumes every menu item, not just home.
        return true
    }
}
