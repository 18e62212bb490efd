/*
 * Fills an Android list with conversation messages. Each message shows either as a sent card or as
 * a received card with the sender's avatar. getView inflates the row layout only for a new row,
 * keeps its children in a CardViewHolder tag, then fills the side chosen by entity.isSelf(). Memo
 * messages are built by buildMemoView, which shows either text or a voice bar and starts a
 * download when the voice file is not yet on disk; other messages come from EventCardFactory.
 * setConversations only swaps the list reference and does not notify the list itself.
 */
package com.talnodex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.PathUtil;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.DataCenter.eventcard.EventCardFactory;
import com.talnodex.im.ImDownloader;
import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

import java.io.File;
import java.util.List;

public class ImConversationAdapter extends BaseAdapter {

    /**
     * The backing list; getCount and getItem treat null as an empty list.
     */
    private List<IMCustomerConversation> conversations;
    private LayoutInflater inflater;

    /**
     * Used as the context for building cards, converting dp sizes and creating voice players,
     * which need an Activity for system services.
     */
    private Activity activity;

    public ImConversationAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setConversations(List<IMCustomerConversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the list size return null instead of throwing.
        if (conversations == null || position >= conversations.size()) {
            return null;
        }
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than messages.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMCustomerConversation entity = (IMCustomerConversation) getItem(position);

        CardViewHolder holder = null;

        // Inflates and looks up children only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new CardViewHolder();

            // Passing parent with attachToRoot false applies the layout's own layout params
            // without adding the row to the list yet.
            convertView = inflater.inflate(R.layout.im_card_message, parent, false);

            holder.receiveCard = (LinearLayout) convertView.findViewById(R.id.receive_card);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            holder.cardContainer = (ViewGroup) convertView.findViewById(R.id.im_card_container);

            holder.sendCardContainer = (LinearLayout) convertView.findViewById(R.id.send_card_container);

            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        // A sent message hides the received layout and uses the send container. Its card is built
        // with the last flag false, while the received side passes true.
        if (entity.isSelf()) {
            holder.receiveCard.setVisibility(View.GONE);
            holder.sendCardContainer.setVisibility(View.VISIBLE);
            if (entity.isMemo()) {
                // The null convertView makes buildMemoView inflate a fresh memo layout on every
                // bind.
                holder.contentView = buildMemoView(null, holder.sendCardContainer, entity);
            } else {
                holder.contentView = EventCardFactory.createChatCard(activity, null, holder.sendCardContainer, entity.toWorkEventData(), false);
            }
            // The container is cleared and refilled only when a card was built; when the card is
            // null, its children are left as they were.
            if (holder.contentView != null) {
                holder.sendCardContainer.removeAllViews();
                holder.sendCardContainer.addView(holder.contentView);
            }
        } else {
            holder.receiveCard.setVisibility(View.VISIBLE);
            holder.sendCardContainer.setVisibility(View.GONE);
            // Both the avatar URL and the fallback head resource come from the sender's login id.
            // The image size is 48 dp converted to pixels.
            SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.getImageUrl(ImHelper.getFriendHeadUrl(entity.getLoginId())), holder.userIcon,
                    ImageOptionsUtil.getHeadOptions(DensityUtil.dip2px(activity, 48), ImHelper.getChatHeadRes(entity.getLoginId())));

            if (entity.isMemo()) {
                holder.contentView = buildMemoView(null, holder.cardContainer, entity);
            } else {
                holder.contentView = EventCardFactory.createChatCard(activity, null, holder.cardContainer, entity.toWorkEventData(), true);
            }

            if (holder.contentView != null) {
                holder.cardContainer.removeAllViews();
                holder.cardContainer.addView(holder.contentView);
            }

        }
        return convertView;
    }

    /**
     * Maps the string type code to a view type. Code 1 gives 0, 2 gives 1, 3, 4, 5 or 8 give 3,
     * and 6 gives 2; any other memo gives 4. Anything else, or a null entity, gives -1, so type 8
     * returns 3. getType() is compared with equals, so it must be non-null for a non-null entity.
     */
    @Override
    public int getItemViewType(int position) {
        IMCustomerConversation entity = (IMCustomerConversation) getItem(position);
        if (entity != null) {
            if (entity.getType().equals("1")) {
                return 0;
            } else if (entity.getType().equals("2")) {
                return 1;
            } else if (entity.getType().equals("3")
                    || entity.getType().equals("4")
                    || entity.getType().equals("5")
                    || entity.getType().equals("8")) {
                return 3;
            } else if (entity.getType().equals("6")) {
                return 2;
            } else if (entity.isMemo()) {  //备忘
                return 4;
            }
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Declares five view types, the 0 to 4 range returned above.
        return 5;
    }

    /**
     * 构造sos 备忘（包含语音的情况）
     */
    private View buildMemoView(View convertView, ViewGroup container, IMCustomerConversation entity) {
        // Reuses a MemoViewHolder from convertView's tag when one is given. Otherwise it inflates
        // the memo layout against container without attaching it, so the caller adds the view.
        MemoViewHolder holder;
        if (convertView == null) {
            holder = new MemoViewHolder();

            convertView = inflater.inflate(R.layout.im_memo_card, container, false);

            holder.sendMemoLayout = (LinearLayout) convertView.findViewById(R.id.send_memo);
            holder.sendMessageText = (TextView) convertView.findViewById(R.id.tv_message);
            holder.sendVoiceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_voice);
            holder.sendVoiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
            holder.sendVoiceLength = (TextView) convertView.findViewById(R.id.tv_length);

            holder.recvMemoLayout = (LinearLayout) convertView.findViewById(R.id.recv_memo);
            holder.recvMessageText = (TextView) convertView.findViewById(R.id.tv_message_from);
            holder.recvVoiceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_voice_from);
            holder.recvVoiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice_from);
            holder.recvVoiceLength = (TextView) convertView.findViewById(R.id.tv_length_from);

            convertView.setTag(holder);
        } else {
            holder = (MemoViewHolder) convertView.getTag();
        }

        // Every send and receive part starts hidden, so a reused holder shows only what this
        // entity needs.
        holder.hideAll();

        ImageView imageView;
        TextView message;
        RelativeLayout voiceLayout;
        TextView voiceLength;

        // Picks the send or the receive widgets once; the rest of the method fills that side
        // through these locals.
        if (entity.isSelf()) {
            holder.sendMemoLayout.setVisibility(View.VISIBLE);
            message = holder.sendMessageText;
            voiceLayout = holder.sendVoiceLayout;
            imageView = holder.sendVoiceIcon;
            voiceLength = holder.sendVoiceLength;
        } else {
            holder.recvMemoLayout.setVisibility(View.VISIBLE);
            message = holder.recvMessageText;
            voiceLayout = holder.recvVoiceLayout;
            imageView = holder.recvVoiceIcon;
            voiceLength = holder.recvVoiceLength;
        }

        // A non-empty files value means a voice memo; without it the memo's text is shown instead.
        String files = entity.getFiles();

        if (!TextUtils.isEmpty(files)) {

            // Only the first semicolon-separated entry is used, appended to the server host. For
            // example, files "a/b/v1.amr;x" gives host plus "a/b/v1.amr", and the part after the
            // last slash, v1.amr, becomes the local file name.
            String voicePath = ApiUrls.getServerHost() + files.split(";")[0];
            String voiceFileName = voicePath.substring(voicePath.lastIndexOf("/") + 1);
            String savePath = PathUtil.getInstance().getVoicePath() + "";
            // The local copy lives in the voice directory under the same file name, so a later
            // bind finds it once the download has finished.
            String filePath = savePath + "/" + voiceFileName;

            File file = new File(filePath);//语音文件地址
            // The download starts only when the file is absent; until it exists, the player shows
            // a toast instead of playing.
            if (!file.exists()) {
                new ImDownloader(null, activity, voicePath, savePath, voiceFileName).start();
            }
            voiceLayout.setVisibility(View.VISIBLE);
            // A new player is made on each bind and holds this adapter, so stopping playback can
            // refresh the list.
            VoicePlayer player = new VoicePlayer(filePath, imageView, this, activity, entity.isSelf());
            voiceLayout.setOnClickListener(player);

            String text;
            // The length label prefers soundLength, then the text field, then 2, each followed by
            // a double-quote mark. A soundLength of 7 shows 7 and a double quote.
            if (!TextUtils.isEmpty(entity.getSoundLength())) {
                text = String.format("%s\"", entity.getSoundLength());
            } else {
                String soundLength = entity.getText();
                if (!TextUtils.isEmpty(soundLength)) {
                    text = String.format("%s\"", soundLength);
                } else {
                    text = "2\"";
                }
            }
            voiceLength.setText(text);
        } else {
            message.setText(entity.getText());
            message.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
