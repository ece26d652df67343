package io.rong.imkit.fragment;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

/**
 * Stand-in for the RongCloud kit's conversation (the IM kit cannot be had here), of the chat its
 * screen's intent names (rong://package/conversation/type?targetId=): the messages
 * (android.R.id.list, a row "sender：content"), an input (android.R.id.edit), its send action
 * (android.R.id.button1) and a location action (android.R.id.button2) that asks the location
 * provider the app set and sends its answer as a location message.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType type;
    private String targetId;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        Uri uri = getActivity().getIntent().getData();
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        final EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(context, android.R.id.button1, "发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.length() > 0) {
                    send(input.getText().toString(), null);
                    input.setText("");
                }
            }
        }));
        bar.addView(button(context, android.R.id.button2, "位置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.getLocationProvider().onStartLocation(context, new RongIM.LocationProvider.LocationCallback() {
                    @Override
                    public void onSuccess(Location location) {
                        send(null, location);
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        showMessages();
        return root;
    }

    private static Button button(Context context, int id, String text, View.OnClickListener action) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(action);
        return button;
    }

    private void send(String text, Location location) {
        RongIMClient.getInstance().sendMessage(type, targetId, text, location);
        showMessages();
    }

    /**
     * The list is rebuilt only when the view is made and after this screen's own sends, unlike the
     * RongCloud kit, which also shows messages as they arrive.
     */
    private void showMessages() {
        adapter.clear();
        for (Message message : RongIMClient.getInstance().getMessages(type, targetId)) {
            UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            Location place = message.getLocation();
            adapter.add((sender == null ? message.getSenderUserId() : sender.getName()) + "："
                    + (place == null ? message.getText() : "[位置] " + place.getLatitude() + "," + place.getLongitude()));
        }
    }
}
