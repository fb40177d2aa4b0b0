/*
 * Shows the signed-in account's profile as a list in a RecyclerView, backed by ProfileAdapter and
 * refreshed whenever ProfileViewModel's profile or device LiveData changes. The adapter gets the
 * current note in onCreate, the RecyclerView and adapter are wired in onCreateView, observers
 * attach in onViewCreated, and the first load runs in onActivityCreated. As the AccountCardView
 * callback it turns card actions into view-model calls. Those actions include sign-in, logout,
 * alias and avatar changes, phone verification, contacts, device removal and manual sync. Actions
 * that need an account open a register dialog when the user is not signed in.
 */
package com.lorsalin.notewidget.ui.fragment.gcm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sync.ShareNoteTask
import sync.SyncConfig
import sync.UnshareNoteTask
import butterknife.BindView
import butterknife.ButterKnife
import com.jalnelin.chat.model.GCMBundle
import com.lorsalin.notewidget.R
import com.lorsalin.notewidget.model.db.Note
import com.lorsalin.notewidget.ui.activity.gcm.CropActivity
import com.lorsalin.notewidget.ui.adapters.gcm.ProfileAdapter
import com.lorsalin.notewidget.ui.adapters.pager.PageType
import com.lorsalin.notewidget.ui.views.TextCardView
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox
import com.lorsalin.notewidget.ui.views.gcm.AccountCardView
import dialogs.MessageDialog
import account.AccountTag
import contacts.BaseContactsFragment
import contacts.ProfileViewModel
import contacts.SignInCallback
import model.ContactRef
import analytics.ContactEvent
import app.AccountSession
import injection.ModuleHolder
import base.AppActivity

class ProfileFragment : BaseContactsFragment(), AccountCardView.AccountCallback {

    //region views/callbacks
    @BindView(R.id.contacts_listview) lateinit var recyclerView: RecyclerView
    //endregion

    //region fields
    private var cardView: TextCardView? = null
    /**
     * Read from currentNote() in onCreate, and the same reference is handed to the adapter; the
     * deletion and sharing callbacks change and save this note.
     */
    private var note: Note? = null

    /**
     * Built at field initialisation with this fragment as its callback, so it exists before
     * onCreate assigns its note and before onCreateView attaches it.
     */
    private val adapter = ProfileAdapter(this)

    /**
     * Scoped to this fragment through viewModels(), so it is created on first access and kept
     * across configuration changes of the fragment.
     */
    private val viewModel: ProfileViewModel by viewModels()
    //endregion

    //region methods
    private fun loadProfile() {
        viewModel.loadProfile()
    }

    private fun showRegisterDialog() {
        val builder = MessageDialog.Builder()
        // Styles the dialog with the fragment's primary and accent colours before build().
        builder.attach(primaryColor, accentColor)
        val res = appResources
        builder.title = res.getString(R.string.alert)
        builder.message = res.getString(R.string.register_message_1)
        builder.positiveText = res.getString(R.string.register)
        builder.negativeText = res.getString(android.R.string.cancel)
        builder.tag = "REGISTER_CHAT_DIALOG"
        builder.build().apply {
            listener = object : MessageDialog.Listener {
                override fun onConfirmed(
                    action: String,
                    checkBox: NoteCheckBox?
                ) {
                    // Confirming goes straight into the normal sign-in path, the same one the
                    // card's login action uses.
                    onLoginRequested()
                }

                override fun onCancelled(payload: Any?, action: String) {
                    // Cancelling changes no data and only redraws the list.
                    adapter.notifyDataSetChanged()
                }

            }
        }.show()
    }
    //endregion

    //region override methods
    override fun onDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * A null bundle is ignored; ALL and PROFILE both trigger a reload, and every other page type
     * leaves the list untouched.
     */
    override fun onBundleChanged(bundle: GCMBundle?) {
        if (bundle != null) {
            if (bundle.pageType == PageType.ALL) {
                loadProfile()
            }
            else if (bundle.pageType == PageType.PROFILE) {
                loadProfile()
            }
        }
    }
    //endregion

    //region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        note = currentNote()
        adapter.note = note
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are added again if the view is recreated; either stream only redraws the adapter.
        viewModel.profileData.observe(viewLifecycleOwner,  {
            onDataChanged()
        })
        viewModel.devicesData.observe(viewLifecycleOwner,  {
            onDataChanged()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_contacts_tab, container, false)
        ButterKnife.bind(this, rootView)
        // Elevation and corner radius are given in dp and converted to whole pixels. At density
        // 2.0, 2dp becomes 4px and 4dp becomes 8px. At density 1.75, 2dp gives 3.5, and toInt
        // truncates it to 3.
        cardView = TextCardView(activity as AppActivity, null).apply {
            ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.text_card_view, this))
            val elevation = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                resources.displayMetrics
            ).toInt()
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                resources.displayMetrics
            ).toInt()
            setElevation(elevation.toFloat())
            setRadius(radius.toFloat())
            this.setUseCompatPadding(true)
            this.setCardBackgroundColor((activity as AppActivity).cardBgColor)
            this.setTextColor((activity as AppActivity).primaryTextColor)
        }
        val linearLayoutManager = LinearLayoutManager(activity as AppActivity)
        // The layout manager and adapter are set only after ButterKnife.bind has filled
        // recyclerView; before that the lateinit field is unassigned.
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadProfile()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so account state is refreshed after returning from other screens
        // such as the crop screen or sign-in.
        viewModel.refreshAccount()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs only when the fragment becomes visible and the user is not signed in.
        if (!hidden && !viewModel.accountManager.isSignedIn()) {
            showRegisterDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 635 is the request code used by onAvatarClicked. Any other request, or a cancelled crop,
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 635) {
            adapter.notifyDataSetChanged()
        }
    }
    //endregion

    //region AccountCardViewCallback
    override fun getContext(): Context = activity as AppActivity
    /**
     * Only signed-in users can save an alias; otherwise the register dialog is shown and the alias
     * is dropped.
     */
    override fun onUserNameSaved(alias: String) {
        if (viewModel.accountManager.isSignedIn()) {
            viewModel.saveAlias(alias)
        } else {
            showRegisterDialog()
        }
    }

    override fun onLogoutRequested() {
        MessageDialog.Builder().apply {
            title = appResources.getString(R.string.logout)
            message = appResources.getString(R.string.make_sure_question)
            setPositive(R.string.ok)
            setNegative(R.string.cancel)
            attach(primaryColor, accentColor)
            tag = "CHAT_LOGOUT_DIALOG"
        }.build().apply {
            listener = object : MessageDialog.Listener {
                override fun onConfirmed(
                    action: String,
                    checkBox: NoteCheckBox?
                ) {
                    // The host activity is then sent a bundle with page type ALL, which is one of
                    // the two types onBundleChanged answers by reloading the profile.
                    viewModel.logout()
                    (activity as AppActivity).sendBundle(GCMBundle(PageType.ALL))
                }

            }
        }.show()
    }

    override fun onAvatarClicked() {
        if (viewModel.accountManager.isSignedIn()) {
            // The result comes back through onActivityResult with the same request code 635.
            startActivityForResult(Intent(activity as AppActivity, CropActivity::class.java), 635)
        } else {
            showRegisterDialog()
        }
    }

    override fun onAllowDeletionChanged(allowed: Boolean) {
        // Requires that onCreate found a current note. The flag is set, the note is marked
        // modified, and then it is saved, in that order.
        note!!.apply {
            deletionAllowed = allowed
            markModified()
            save()
        }
    }

    override fun onPhoneVerified(id: Long, fullOtp: String?, phoneNumber: String) {
        viewModel.verifyPhone(fullOtp, phoneNumber, id)
    }

    override fun onShareDevicesChanged(shareDevices: Boolean) {
        // Does nothing when there is no current note. The sharing state is written with the
        // signed-in username and saved locally first; the matching share or unshare task is
        // started only when sync is enabled.
        note?.also {
            val component = AccountSession.component()
            it.setSharing(component.credentialManager().getUsername(), shareDevices)
            component.getDao().save(it)
            if (SyncConfig.isEnabled()) {
                if (shareDevices) {
                    val task = ShareNoteTask()
                    task.note = it
                    task.execute()
                } else {
                    val task = UnshareNoteTask()
                    task.note = it
                    task.execute()
                }
            }
        }

    }

    override fun onContactAdded(phone: String) {
        viewModel.addContact(phone)
    }

    override fun onLoginRequested() {
        // The analytics event is logged on every request, whether or not the user is already
        // signed in.
        ModuleHolder.module.analytics().log(ContactEvent("sign_in_started"))
        if (viewModel.accountManager.isSignedIn()) {
            viewModel.login()
        } else {
            // When not signed in, the shared sign-in helper gets a fresh callback wrapping this
            // fragment before signIn starts, so the result is routed back here.
            val callback = SignInCallback(this)
            val helper = signInHelper
            helper.callback = callback
            helper.signIn()
        }
    }

    override fun onDeleteAccountRequested() {
        MessageDialog.Builder().apply {
            title = appResources.getString(R.string.delete_sync_account_title)
            message = appResources.getString(R.string.make_sure_question)
            setPositive(R.string.ok)
            setNegative(R.string.cancel)
            attach(primaryColor, accentColor)
        }.build().apply {
            listener = object : MessageDialog.Listener {
                override fun onConfirmed(
                    action: String,
                    checkBox: NoteCheckBox?
                ) {
                    viewModel.deleteAccount()
                }

            }
        }.attachTo(requireActivity())
    }

    override fun onManualSyncRequested() {
        // The view model runs the sync itself; this fragment does not track its progress.
        viewModel.syncManually()
    }

    override fun onTagRemoved(tag: AccountTag, forceText: ContactRef?) {
        MessageDialog.Builder().apply {
            title = appResources.getString(R.string.delete_sync_device_title)
            message = appResources.getString(R.string.make_sure_question)
            setPositive(R.string.ok)
            setNegative(R.string.cancel)
            attach(primaryColor, accentColor)
        }.build().apply {
            listener = object : MessageDialog.Listener {
                override fun onConfirmed(
                    action: String,
                    checkBox: NoteCheckBox?
                ) {
                    // Both the tag and the optional ContactRef are passed through unchanged;
                    // nothing is removed unless the user confirms.
                    viewModel.removeDevice(tag, forceText)
                }

            }
        }.attachTo(requireActivity())
    }
    //endregion
}
