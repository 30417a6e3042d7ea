/*
 * Runs the group chat screen: a start drawer lists rooms, the main area shows the current room's
 * messages and an input, and a drawer at the end unlocks only while a room is joined. User actions
 * call ChatManager and ChatRoom, which return Rx streams whose subscriptions go into the base
 * composite, with failures routed to one shared snackbar through showError. Rooms report back
 * through the RoomCallback methods, and those that change adapter data run their work with
 * runOnUiThread. The three adapters wrap collections held by ChatViewModel and edit them in place,
 * so the shown data lives in the view model.
 */
package com.dravevel.quitsy.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.binding.ActivityChatBinding;
import com.dravevel.quitsy.binding.AppBarChatBinding;
import com.dravevel.quitsy.binding.ContentChatBinding;
import com.dravevel.quitsy.binding.ItemContactBinding;
import com.dravevel.quitsy.binding.ItemPresenceBinding;
import com.dravevel.quitsy.binding.ItemTitleBinding;
import com.dravevel.quitsy.chat.ChatManager;
import com.dravevel.quitsy.chat.ChatMessage;
import com.dravevel.quitsy.chat.ChatRoom;
import com.dravevel.quitsy.chat.ChatViewModel;
import com.dravevel.quitsy.chat.RoomCallback;
import com.dravevel.quitsy.chat.RoomItem;
import com.dravevel.quitsy.chat.RoomParticipant;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.queue.CircularFifoQueue;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jxmpp.jid.EntityBareJid;

import timber.log.Timber;

public class ChatActivity extends BaseActivity implements RoomCallback, BusEvent.EventMarker {

    /**
     * Bound to the send_message button by ChatActivity_ViewBinding; with no current room the tap
     * does nothing and the input keeps its text.
     */
    @OnClick(R.id.send_message)
    public void sendMessage() {
        viewModel.getCurrentRoom().executeIfPresent(this::sendMessageText);
    }

    /**
     * Null until onCreate binds the layout, so any view work must come after it.
     */
    ActivityChatBinding binding = null;
    AppBarChatBinding appBarBinding = null;
    ContentChatBinding contentBinding = null;

    /**
     * Set by Quitsy.getAppComponent().inject(this) in onCreate, and directly by
     * ChatActivityInjector, which needs this field package-visible.
     */
    @Inject
    ChatManager chatService;

    /**
     * Obtained through ViewModelProviders, so it outlives a configuration change, and the lists
     * the adapters wrap go with it.
     */
    private ChatViewModel viewModel = null;
    private RoomAdapter roomAdapter;
    private MessageAdapter messageAdapter;
    private MemberAdapter memberAdapter;
    private Snackbar statusSnackbar;
    // Taken in onStart and dropped in onStop, so one status subscription runs while started.
    private Disposable statusSubscription;

    /**
     * Disabled means locked closed, so neither a swipe nor the toggle opens it; Gravity.END is
     * unlocked in onRoomJoined and locked again in onRoomLeft and at creation.
     */
    private void setDrawerState(boolean isEnabled, int drawerGravity) {
        int lockMode = isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        binding.drawerLayout.setDrawerLockMode(lockMode, drawerGravity);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * The view becomes visible in the callback passed to executeIfPresent, gone in executeIfAbsent's.
     */
    public static void showIfPresent(View view, Optional<ChatRoom> room) {
        room.executeIfPresent(c -> showView(view, c)).executeIfAbsent(() -> hideView(view));
    }

    private static void showView(View view, ChatRoom chatRoom) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setStatusText(View v, Presence presence) {
        // A null presence clears the text instead of failing.
        final String status = presence == null ? "" : presence.getStatus();
        ((TextView) v).setText(status);
    }

    /**
     * One snackbar is reused; show is skipped while it is visible, so a new status only replaces
     * the text.
     */
    private void showSnackbar(String status) {
        statusSnackbar.setText(status);
        if (!statusSnackbar.isShown()) {
            statusSnackbar.show();
        }
    }

    /**
     * The three Smack failures get fixed messages. Any other error also goes to Timber.e.
     */
    private void showError(Throwable error) {
        if (error instanceof SmackException.NoResponseException) {
            statusSnackbar.setText("Quitsy Server's might be busy, try again!");
        } else if (error instanceof SmackException.NotConnectedException) {
            statusSnackbar.setText("Trouble connecting to our servers, try again!");
        } else if (error instanceof SmackException.NotLoggedInException) {
            statusSnackbar.setText("Seems like you are not logged in, try again.");
        } else {
            statusSnackbar.setText("Something bad happened! Try again!");
            Timber.e(error);
        }
        // Same show-once rule as showSnackbar, so in a burst of errors the last message stays on
        // screen.
        if (!statusSnackbar.isShown()) {
            statusSnackbar.show();
        }
    }

    /**
     * The list is the view model's own room list, so sorting and replacing here change it in
     * place; RoomItem's natural order decides the display order.
     */
    class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {
        final List<RoomItem> rooms;
        View.OnClickListener clickListener;

        RoomAdapter(List<RoomItem> roomList, View.OnClickListener listener) {
            this.rooms = roomList;
            this.clickListener = listener;
            // A reused view model may already hold rooms, so the list is sorted before its first
            // display.
            Collections.sort(this.rooms);
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return this.createRoomViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RoomViewHolder roomViewHolder, int i) {
            this.bindRoom(roomViewHolder, i);
        }

        public void bindRoom(RoomViewHolder holder, int position) {
            RoomItem item = rooms.get(position);
            holder.binding.setViewModel(item);
            // The tag carries the item to the shared click listener, which reads it back in
            // onRoomClicked instead of tracking positions.
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(clickListener);
        }

        void replaceRooms(List<RoomItem> items) {
            this.rooms.clear();
            this.rooms.addAll(items);
            Collections.sort(this.rooms);
            // A full refresh: every visible row rebinds, with no per-item change animation.
            this.notifyDataSetChanged();
        }

        public RoomViewHolder createRoomViewHolder(ViewGroup parent, int viewType) {
            return new RoomViewHolder(DataBindingUtil.inflate(getLayoutInflater(), R.layout.room_list_item, parent, false));
        }

        class RoomViewHolder extends RecyclerView.ViewHolder {
            ItemTitleBinding binding;

            RoomViewHolder(ItemTitleBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Opens (and joins) the clicked room, read from the row's tag, and closes the drawer.
     */
    private void onRoomClicked(View v) {
        RoomItem room = (RoomItem) v.getTag();
        openRoom(room.getJid());
        closeDrawer();
    }

    public static void setStatusIcon(View v, Presence p) {
        // A null presence counts as away. Example: available or chat gives green, dnd gives red,
        // and away, xa or null give gray.
        Presence.Mode mode = p != null ? p.getMode() : Presence.Mode.away;
        int resid = R.drawable.gray;
        switch (mode) {
            case available: case chat:
                resid = R.drawable.green;
                break;
            case dnd:
                resid = R.drawable.red;
                break;
        }
        ((ImageView) v).setImageResource(resid);
    }

    /**
     * Wraps the view model's occupant list and replaces its contents in place, so the view model
     * keeps the same list object.
     */
    class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
        private List<RoomParticipant> members;

        MemberAdapter(List<RoomParticipant> memberList) {
            this.members = memberList;
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return this.createMemberViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(MemberViewHolder memberViewHolder, int i) {
            this.bindMember(memberViewHolder, i);
        }

        public void bindMember(MemberViewHolder holder, int position) {
            RoomParticipant participant = members.get(position);
            holder.binding.setViewModel(participant);
        }

        void replaceMembers(List<? extends RoomParticipant> items) {
            members.clear();
            members.addAll(items);
            notifyDataSetChanged();
        }

        public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
            return new MemberViewHolder(DataBindingUtil.inflate(getLayoutInflater(), R.layout.member_list_item, parent, false));
        }

        class MemberViewHolder extends RecyclerView.ViewHolder {
            ItemPresenceBinding binding;

            MemberViewHolder(ItemPresenceBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

        /**
         * A bounded FIFO: when it is full, add drops the oldest entry, and get(0) is the oldest
         * entry kept.
         */
        CircularFifoQueue<ChatMessage> messages;

        MessageAdapter(CircularFifoQueue<ChatMessage> messages) {
            this.messages = messages;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return this.createMessageViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder messageViewHolder, int i) {
            this.bindMessage(messageViewHolder, i);
        }

        void addMessage(ChatMessage message) {
            // Example: at capacity 3 holding A, B, C, adding D leaves B, C, D; the whole list then
            // rebinds.
            this.messages.add(message);
            this.notifyDataSetChanged();
        }

        public void bindMessage(MessageViewHolder holder, int position) {
            ChatMessage message = messages.get(position);
            holder.binding.setViewModel(message);
        }

        /**
         * addAll keeps only the newest entries up to capacity; at capacity 3, a history of A to E
         * becomes C, D, E.
         */
        void replaceMessages(Collection<ChatMessage> collection) {
            if (this.messages.size() > 0) {
                this.messages.clear();
            }
            this.messages.addAll(collection);
            this.notifyDataSetChanged();
        }

        public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(DataBindingUtil.inflate(getLayoutInflater(), R.layout.message_list_item, parent, false));
        }

        void clearAll() {
            this.messages.clear();
            this.notifyDataSetChanged();
        }

        class MessageViewHolder extends RecyclerView.ViewHolder {
            ItemContactBinding binding;

            MessageViewHolder(ItemContactBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    private void loadRooms() {
        // Each call adds another subscription; the fresh list replaces the adapter's rooms and
        // failures go to the snackbar.
        addDisposable(chatService.listRooms("production.chatservice.example")
                .subscribe(roomAdapter::replaceRooms, this::showError));
    }

    private void detachAndLeave(ChatRoom room) {
        // Passes true, where switching rooms in detachIfOtherRoom passes false; onRoomDetached
        // reloads the room list when the room reports it.
        addDisposable(room.detach(this, true)
                .subscribe(ChatActivity::onLeaveSuccess, this::showError));
    }

    /**
     * The completion value is ignored; state changes arrive through the RoomCallback methods.
     */
    private static void onLeaveSuccess() {
        // nothing to do once the call completes
    }

    private static void onAttachSuccess() {
        // nothing to do once the call completes
    }

    private void loadMembers() {
        // Does nothing without a current room, so occupancy changes before a join are ignored.
        viewModel.getCurrentRoom().ifPresent(this::showMembers);
    }

    private void sendMessageText(ChatRoom room) {
        // The input is cleared only after the send completes; on failure the text stays for
        // another try.
        addDisposable(room.sendMessage(contentBinding.messageInput.getText().toString())
                .subscribe(this::clearInput, this::showError));
    }

    private static void onDetachSuccess() {
        // nothing to do once the call completes
    }

    private void clearInput() {
        contentBinding.messageInput.setText("");
    }

    private void clearMessages() {
        messageAdapter.clearAll();
    }

    public void closeDrawer() {
        binding.drawerLayout.closeDrawers();
    }

    @Override
    public void onSubjectChanged(Optional<String> text) {
        // An absent subject shows the default topic label instead.
        text.ifPresentOrElse(viewModel.messageText::set, this::setDefaultTopic);
    }

    @Override
    public void onRoomAttached(ChatRoom room) {
        loadRooms();
    }

    @Override
    public void onMessageReceived(ChatMessage message) {
        // Message and history callbacks move their work to the UI thread because it changes
        // adapter data.
        this.runOnUiThread(() -> showMessage(message));
    }

    @Override
    public void onHistoryLoaded(Collection<ChatMessage> messages) {
        this.runOnUiThread(() -> showMessages(messages));
    }

    void openRoom(EntityBareJid roomJid) {
        // The previous room is detached first only when it differs from the target; the target is
        // then attached with this activity as its callback, and the RoomCallback methods report
        // the result.
        viewModel.getCurrentRoom().ifPresent(room -> detachIfOtherRoom(roomJid, room));
        addDisposable(chatService.openRoom(roomJid).attach(this)
                .subscribe(ChatActivity::onAttachSuccess, this::showError));
    }

    private void detachIfOtherRoom(EntityBareJid roomJid, ChatRoom room) {
        // Compares the current room's jid with the target's string form; when they are equal no
        // detach happens, and the attach in openRoom still runs.
        if (!room.getJid().equals(roomJid.toString())) {
            addDisposable(room.detach(this, false)
                    .subscribe(ChatActivity::onDetachSuccess, this::showError));
        }
    }

    /**
     * Leaving needs confirmation: only the positive button starts it, and the negative one just
     * dismisses the dialog.
     */
    void confirmLeave() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.leave_prompt)
                .setPositiveButton(R.string.ok, this::leaveRoom)
                .setNegativeButton(R.string.cancel, ChatActivity::dismissDialog)
                .create();
        dialog.show();
    }

    private void leaveRoom(DialogInterface dialog, int which) {
        // The current room is looked up when the button is tapped, not when the dialog opened.
        viewModel.getCurrentRoom().executeIfPresent(this::detachAndLeave);
    }

    @Override
    public void onRoomDetached(ChatRoom room) {
        loadRooms();
    }

    @Override
    public void onOccupantsChanged() {
        this.runOnUiThread(this::loadMembers);
    }

    @Override
    public void onRoomJoined(ChatRoom room) {
        // The current room is set before members load because loadMembers reads it; the title is
        // the part of the jid before the @.
        viewModel.setCurrentRoom(Optional.of(room));
        viewModel.title.set(room.getJid().getLocalpart().toString());
        this.runOnUiThread(this::loadMembers);

        // Joining unlocks the end drawer.
        this.runOnUiThread(() -> setDrawerState(true, Gravity.END));
    }

    @Override
    public void onRoomLeft(ChatRoom room) {
        // Clearing the current room hides the leave item at the next menu preparation and makes
        // sends and member loads do nothing.
        viewModel.setCurrentRoom(Optional.empty());

        this.runOnUiThread(this::clearMessages);
        this.runOnUiThread(() -> setDrawerState(false, Gravity.END));
        viewModel.title.set("Quitsy Chat");
    }

    private void setDefaultTopic() {
        viewModel.messageText.set(getString(R.string.default_topic_label));
    }

    private void showMessage(ChatMessage message) {
        this.messageAdapter.addMessage(message);
    }

    private void showMessages(Collection<ChatMessage> messages) {
        this.messageAdapter.replaceMessages(messages);
    }

    private void showMembers(ChatRoom room) {
        List<? extends RoomParticipant> members = room.getOccupants();
        this.memberAdapter.replaceMembers(members);
        // onlineStatus holds the occupant count, e.g. 4 when the room reports four occupants.
        this.viewModel.onlineStatus.set(members.size());
    }

    /**
     * Must run after the bindings and view model exist; each adapter wraps a view model collection
     * directly, not a copy.
     */
    private void setupRecyclerViews() {
        binding.roomList.setItemAnimator(new DefaultItemAnimator());
        binding.roomList.setHasFixedSize(true);
        roomAdapter = new RoomAdapter(viewModel.getRooms(), this::onRoomClicked);
        binding.roomList.setAdapter(roomAdapter);
        contentBinding.chatList.setItemAnimator(new DefaultItemAnimator());

        contentBinding.chatList.setHasFixedSize(true);
        messageAdapter = new MessageAdapter(viewModel.getMessages());
        contentBinding.chatList.setAdapter(messageAdapter);

        binding.membersList.setItemAnimator(new DefaultItemAnimator());
        binding.membersList.setHasFixedSize(true);
        memberAdapter = new MemberAdapter(viewModel.getOccupants());
        binding.membersList.setAdapter(memberAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back first closes any open drawer; otherwise the task goes to the background instead of
        // finishing, so the activity and its room state are kept.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START) || binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeDrawer();
        } else {
            this.moveTaskToBack(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When requireSignedIn returns false, onCreate stops here, before injection, bindings or
        // adapters are set up.
        if (!AppUtils.requireSignedIn(this)) return;

        // Injection comes before anything that uses chatService.
        Quitsy.getAppComponent().inject(this);

        viewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat);
        // The app bar and content are parts of the activity layout, bound separately by their root
        // ids after setContentView.
        appBarBinding = DataBindingUtil.bind(findViewById(R.id.app_bar_chat_root));
        contentBinding = DataBindingUtil.bind(findViewById(R.id.content_chat_root));
        binding.setViewModel(viewModel);
        // Binds the send button's click to sendMessage; it needs the content view set first.
        ButterKnife.bind(this);

        setSupportActionBar(appBarBinding.toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, binding.drawerLayout, appBarBinding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        setDrawerState(false, Gravity.END);

        // Created once and reused by showSnackbar and showError, which change only its text.
        statusSnackbar = Snackbar.make(appBarBinding.coordinator, "Connection Status", Snackbar.LENGTH_LONG);

        setupRecyclerViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat, menu);
        return true;
    }

    /**
     * Delivered on the main thread and only while started, since BaseActivity registers this
     * EventMarker in onStart and unregisters it in onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        switch (event.getType()) {
            case SIGN_OUT:
                // A sign-out event closes the chat; other event types are ignored.
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_leave_muc:
                confirmLeave();
                return true;

            case R.id.action_sign_out:
                // Only signs out of Firebase here; the activity closes if a SIGN_OUT bus event
                // reaches onMessageEvent.
                FirebaseAuth auth = FirebaseAuth.getInstance();
                auth.signOut();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The leave action is visible only when a current room is present.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (!viewModel.getCurrentRoom().isPresent()) {
            menu.findItem(R.id.action_leave_muc).setVisible(false);
        } else {
            menu.findItem(R.id.action_leave_muc).setVisible(true);
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // super.onStart registers for bus events first; the room list reloads on every start.
        loadRooms();
        // Kept in its own field as well as in the composite so onStop can end it alone; updates
        // reach the snackbar on the main thread.
        addDisposable(statusSubscription = chatService.getStatusStream().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSnackbar, this::showError));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops status updates while hidden; the next onStart makes a new subscription.
        statusSubscription.dispose();
    }
}
