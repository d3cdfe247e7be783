/*
 * Feeds a RecyclerView with a contact search result card: adapter position 0 is a title row with a
 * fold control, and positions 1 onward map to contacts at index position minus 1. setData must run
 * before binding; it stores the list, the row limit and the size, and marks which items draw as a
 * last row. The fold control flips folded, which switches getItemCount between the limited and the
 * full count, moves the last-row flag and asks the host Refreshable to refresh. Each contact row
 * is filled by bindContactItem from the item's name, description, match strings and number lists.
 * Its row, call and SMS buttons get click handlers that open the contact or start a call or
 * message, with statistics reported on TaskExecutor.
 */
package app.contact.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.task2.TaskExecutor;
import app.model3.FlagPair;
import app.search.utils.HighLightUtils;
import app.search.utils.PendantStats;
import app.search.utils.SearchLocalUtils;
import app.search.utils.SimCardUtils;
import search.card.Refreshable;
import search.history.SearchHistoryModel;
import listener.SimpleClickListener;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.contact.LocalContactItem;
import com.vivo.puresearch.client.search.widget.CardTitleMoreItemView;
import com.vivo.puresearch.client.search.widget.LocalContactItemView;
import com.vivo.puresearch.client.search.widget.PhoneNumberDialog;
import com.vivo.puresearch.client.search.widget.TextViewSnippet;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.SkinUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系人结果卡片适配器.
 */

public class ContactCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Host card told to refresh after each fold toggle; may be null, which toggleFold checks
     * before calling it.
     */
    private Refreshable cardCallback;
    /**
     * Assigned directly in setData, so the setLast flags written by this adapter change the
     * caller's own items.
     */
    private List<LocalContactItem> contacts;
    /**
     * When true getItemCount shows every contact; when false rows are capped at maxShowCount.
     * setData resets it to false.
     */
    private boolean folded;
    /**
     * Row limit while not folded, so the item at index maxShowCount - 1 ends that view;
     * getItemCount returns 0 when this is -1.
     */
    private int maxShowCount;
    /**
     * Size of contacts cached by setData, the only place it is assigned.
     */
    private int contactCount;

    public ContactCardAdapter(Context context, Refreshable cardCallback) {
        this.context = context;
        this.cardCallback = cardCallback;
    }

    /**
     * Picks one of two event codes by the current folded state; onFoldClick runs it on
     * TaskExecutor after the toggle.
     */
    private void reportFoldStatus() {
        PendantStats.reportEvent(folded ? "539|003|384|006" : "539|003|48|006", context);
    }

    private void onFoldClick(CardTitleHolder holder, View v) {
        // Toggle first so the view's fold status, the posted event and the report all see the new
        // state.
        toggleFold();
        ((CardTitleMoreItemView) holder.itemView).setFoldStatus(folded);

        // A FlagPair is posted only when switching to the full list; collapsing posts nothing.
        if (folded) {
            EventBus.getDefault().post(new FlagPair(false, true));
        }
        TaskExecutor.getInstance().execute(this::reportFoldStatus);
    }

    /**
     * Single-number path of the call button: passes the number and name to
     * SimCardUtils.sendSmsBySim with the adapter's context.
     */
    private void callContact(String phoneNumber, String contactName) {
        SimCardUtils.sendSmsBySim(context, phoneNumber, contactName);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void toggleFold() {
        folded = !folded;
        if (folded) {
            // contactCount >= maxShowCount keeps index maxShowCount - 1 inside the list; that item
            // ends the limited view and loses its last-row look once more rows follow it.
            if (contactCount > maxShowCount - 1) {
                contacts.get(maxShowCount - 1).setLast(false);
            }

            // Positions are offset by the title row, so the range starts at the row of index
            // maxShowCount - 1 and covers it and every row after; e.g. maxShowCount 3 and
            // contactCount 5 give start 3, count 3, positions 3 to 5, items 2 to 4.
            int start = maxShowCount;
            int count = contactCount - maxShowCount + 1;
            notifyItemRangeChanged(start, count);
        } else {
            if (contactCount > maxShowCount - 1) {
                // Collapsing restores the last-row look on the item that ends the view again, so
                // only its row, position maxShowCount, is rebound.
                contacts.get(maxShowCount - 1).setLast(true);
            }

            notifyItemRangeChanged(maxShowCount, 1);
        }

        // Lets the host card react after the visible rows change.
        if (cardCallback != null) {
            cardCallback.refresh();
        }
    }

    private void sendSmsTo(String phoneNumber) {
        // Opens a message composer for the number through an smsto URI; if starting the activity
        // throws, a short toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        try {
            CommonUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.quickcontact_missing_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills one contact row's text, location, count badge, buttons and background from the item's
     * fields. The first branch shows the name, highlighted against the name match, with the first
     * number; the second, used when there is a description but no name match, either keeps a plain
     * name and highlights the description or, with no name, moves the description into the name
     * view.
     */
    private void bindContactItem(final ContactItemHolder holder, final LocalContactItem contactItem,
            final List<String> phoneNumberList, final List<String> phoneAddressList, final String keyWord,
            String contactName, String description, String matchContact, String matchDescription,
            List<String> tokenList) {
        // The name layout applies when there is a name match, or when a name exists and there is
        // no description to show instead.
        if (!TextUtils.isEmpty(matchContact)
                || (!TextUtils.isEmpty(contactName) && TextUtils.isEmpty(description))) {
            // 匹配到联系人名字
            if (!TextUtils.isEmpty(contactName)) {
                // init sets the keyword and tokens before setText, which highlights the name using
                // matchContact.
                holder.nameView.init(keyWord, tokenList, 1);
                holder.nameView.setText(contactName, matchContact, true);
            } else {
                // 无名字，清空名称
                holder.nameView.setText("");
            }

            // 显示第一个号码
            if (!BrowserUtils.isEmpty(phoneNumberList)) {
                final String tmpNumber = phoneNumberList.get(0);
                if (!TextUtils.isEmpty(tmpNumber)) {
                    holder.descriptionView.setText(tmpNumber);
                    // The location shown belongs to the first number; it hides when the address
                    // list is empty or its first entry is blank.
                    if (BrowserUtils.isEmpty(phoneAddressList) || TextUtils.isEmpty(phoneAddressList.get(0))) {
                        holder.locationView.setVisibility(View.GONE);
                    } else {
                        holder.locationView.setText(phoneAddressList.get(0));
                        holder.locationView.setVisibility(View.VISIBLE);
                    }
                    // The count badge only appears with more than one number; three numbers show
                    // 3.
                    if (phoneNumberList.size() > 1) {
                        holder.countView.setText(String.valueOf(phoneNumberList.size()));
                        holder.countView.setVisibility(View.VISIBLE);
                    } else {
                        holder.countView.setVisibility(View.GONE);
                    }
                } else {
                    // An empty first number shows the no-number text, and location and count are
                    // hidden with it.
                    holder.descriptionView.setText(R.string.contact_has_no_number);
                    holder.locationView.setVisibility(View.GONE);
                    holder.countView.setVisibility(View.GONE);
                }
            } else {
                holder.descriptionView.setText(R.string.contact_has_no_number);
                holder.locationView.setVisibility(View.GONE);
                holder.countView.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(description)) {
            // 匹配不到联系人名字，而匹配到联系人描述
            if (!TextUtils.isEmpty(contactName)) {
                // 存在联系人名字，显示名字、高亮标记描述
                holder.nameView.setText(contactName);
                // The description is highlighted by the token list in the skin's blue, while the
                // name is set as plain text.
                SpannableString stringValue = HighLightUtils
                        .highLight(SkinUtils.getSkinColor(R.color.global_color_blue, false), description, tokenList, null);
                holder.descriptionView.setText(stringValue);

                if (!BrowserUtils.isEmpty(phoneNumberList)) {
                    // If the description is itself one of the numbers, its index picks the
                    // matching address and the badge is shown; otherwise location and count stay
                    // hidden.
                    int index = phoneNumberList.indexOf(description);
                    if (index != -1) {
                        // The size check allows an address list shorter than the number list.
                        if (BrowserUtils.isEmpty(phoneAddressList) || index >= phoneAddressList.size()
                                || TextUtils.isEmpty(phoneAddressList.get(index))) {
                            holder.locationView.setVisibility(View.GONE);
                        } else {
                            holder.locationView.setText(phoneAddressList.get(index));
                            holder.locationView.setVisibility(View.VISIBLE);
                        }
                        if (phoneNumberList.size() > 1) {
                            holder.countView.setText(String.valueOf(phoneNumberList.size()));
                            holder.countView.setVisibility(View.VISIBLE);
                        } else {
                            holder.countView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.locationView.setVisibility(View.GONE);
                        holder.countView.setVisibility(View.GONE);
                    }
                } else {
                    holder.locationView.setVisibility(View.GONE);
                    holder.countView.setVisibility(View.GONE);
                }
            } else {
                // No name: the description takes the name slot and is highlighted against
                // matchDescription.
                holder.nameView.init(keyWord, tokenList, 1);
                holder.nameView.setText(description, matchDescription, true);

                if (!BrowserUtils.isEmpty(phoneNumberList)) {
                    // When the description is one of the numbers it is also shown highlighted
                    // below with its own address; otherwise the row falls back to the first
                    // number, as in the name layout.
                    int index = phoneNumberList.indexOf(description);
                    if (index != -1) {
                        SpannableString stringValue = HighLightUtils.highLight(
                                SkinUtils.getSkinColor(R.color.global_color_blue, false), description, tokenList,
                                null);
                        holder.descriptionView.setText(stringValue);

                        if (BrowserUtils.isEmpty(phoneAddressList) || index >= phoneAddressList.size()
                                || TextUtils.isEmpty(phoneAddressList.get(index))) {
                            holder.locationView.setVisibility(View.GONE);
                        } else {
                            holder.locationView.setText(phoneAddressList.get(index));
                            holder.locationView.setVisibility(View.VISIBLE);
                        }
                        if (phoneNumberList.size() > 1) {
                            holder.countView.setText(String.valueOf(phoneNumberList.size()));
                            holder.countView.setVisibility(View.VISIBLE);
                        } else {
                            holder.countView.setVisibility(View.GONE);
                        }
                    } else {
                        final String tmpNumber = phoneNumberList.get(0);
                        if (!TextUtils.isEmpty(tmpNumber)) {
                            holder.descriptionView.setText(tmpNumber);
                            if (BrowserUtils.isEmpty(phoneAddressList) || TextUtils.isEmpty(
                                    phoneAddressList.get(0))) {
                                holder.locationView.setVisibility(View.GONE);
                            } else {
                                holder.locationView.setText(phoneAddressList.get(0));
                                holder.locationView.setVisibility(View.VISIBLE);
                            }
                            if (phoneNumberList.size() > 1) {
                                holder.countView.setText(String.valueOf(phoneNumberList.size()));
                                holder.countView.setVisibility(View.VISIBLE);
                            } else {
                                holder.countView.setVisibility(View.GONE);
                            }
                        } else {
                            holder.descriptionView.setText(R.string.contact_has_no_number);
                            holder.locationView.setVisibility(View.GONE);
                            holder.countView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.descriptionView.setText(R.string.contact_has_no_number);
                    holder.locationView.setVisibility(View.GONE);
                    holder.countView.setVisibility(View.GONE);
                }
            }
        }

        // 如果关联号码为空或者第一个号码是空，拨打电话和发送短信入口不出现.
        if (BrowserUtils.isEmpty(phoneNumberList) || TextUtils.isEmpty(phoneNumberList.get(0))) {
            holder.callButton.setVisibility(View.GONE);
            holder.smsButton.setVisibility(View.GONE);
        } else {
            holder.callButton.setVisibility(View.VISIBLE);
            holder.smsButton.setVisibility(View.VISIBLE);
        }

        // 判断是否是最后一个item, 设置区域选中效果和底部空间隔离效果
        if (contactItem.isLast()) {
            // Both kinds of last row, the end of the limited view and the end of the whole list,
            // get the bottom selector and the spacing below.
            holder.bottomSpace.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.list_selector_bottom_background);
        } else {
            holder.bottomSpace.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.list_selector_background);
        }
    }

    /**
     * Maps an adapter position to a contact by subtracting the title row; position 1 gives item 0,
     * and position 0 or any index at or beyond contactCount gives null.
     */
    public LocalContactItem getContactItem(int position) {
        int realPosition = position - 1;
        if (realPosition >= 0 && realPosition < contactCount) {
            return contacts.get(realPosition);
        }

        return null;
    }

    /**
     * Resets to the limited view. Expects a non-empty list, since the last element is read
     * unconditionally; ContactCardView only calls it with one. Both the item ending the limited
     * view and the list's final item are marked last, e.g. 5 items with count 3 mark items 2 and
     * 4.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<LocalContactItem> contactItemList, int count) {
        folded = false;
        contacts = contactItemList;
        maxShowCount = count;
        contactCount = contactItemList.size();

        if (contactCount > maxShowCount - 1) {
            contacts.get(maxShowCount - 1).setLast(true);
        }
        contacts.get(contactCount - 1).setLast(true);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No rows while the list is empty or maxShowCount is -1.
        if (maxShowCount == -1 || BrowserUtils.isEmpty(contacts)) {
            return 0;
        }
        // Adds 1 for the title row; e.g. 5 contacts with limit 3 give 4 rows when not folded and 6
        // when folded.
        return (folded ? contactCount : Math.min(maxShowCount, contactCount)) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the title at position 0 and type 1 every contact row; onCreateViewHolder
        // builds the matching holder for each.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContactItemHolder) {
            ContactItemHolder itemHolder = (ContactItemHolder) holder;
            final LocalContactItem contactItem = getContactItem(position);
            // Null when the position is past contactCount. getItemCount keeps rows within the
            // list, so such a row is only guarded against and left unbound.
            if (contactItem == null) {
                // 检查对应position的item数据是否为空
                return;
            }

            // Kept final because the click listeners below capture them, along with position.
            final List<String> phoneNumberList = contactItem.getPhoneNumberList();
            final List<String> phoneAddressList = contactItem.getPhoneAddressList();
            final String keyWord = contactItem.getKeyWord();
            final String contactName = contactItem.getContactName();
            final String description = contactItem.getDescription();
            final String matchContact = contactItem.getMatchContact();
            final String matchDescription = contactItem.getMatchDescription();
            final List<String> tokenList = contactItem.getTokenList();
            bindContactItem(itemHolder, contactItem, phoneNumberList, phoneAddressList, keyWord, contactName,
                    description, matchContact, matchDescription, tokenList);

            itemHolder.itemView.setOnClickListener(new SimpleClickListener() {

                private void reportClickPosition(int position) {
                    // Reports the contact index, which is position minus the title row.
                    PendantStats.reportPosition("539|003|01|006", context, position - 1);
                }

                @Override
                public void onSingleClick(View v) {
                    String contactId = contactItem.getContactId();
                    // Posts FlagPair(false, false) before opening the contact by its id.
                    EventBus.getDefault().post(new FlagPair(false, false));
                    SearchLocalUtils.openContact(contactId, context);

                    // Records the text the name view shows, which is the description when the
                    // contact has no name, as a history entry of type 7 with the contact id.
                    String contactName = itemHolder.nameView.getText().toString();
                    SearchHistoryModel.getInstance().recordSearchEntry(context, contactName, 7,
                            contactItem.getContactId());
                    TaskExecutor.getInstance().execute(() -> reportClickPosition(position));
                }
            });

            itemHolder.callButton.setOnClickListener(new SimpleClickListener() {
                private void reportCallClick() {
                    PendantStats.reportEvent("539|004|01|006", context);
                }

                @Override
                public void onSingleClick(View v) {
                    // One number acts directly; several open a PhoneNumberDialog to choose from,
                    // with 1 as its last argument here and 2 for the SMS button; with no numbers
                    // nothing opens, but the click is still reported.
                    if (phoneNumberList != null && phoneNumberList.size() == 1) {
                        String phoneNumber = phoneNumberList.get(0);
                        callContact(phoneNumber, contactName);
                    } else if (phoneNumberList != null && phoneNumberList.size() > 1) {
                        new PhoneNumberDialog(
                                ActivityUtils.getActivity(context), context, phoneNumberList, phoneAddressList,
                                contactName, 1).show();
                    }

                    TaskExecutor.getInstance().execute(this::reportCallClick);
                }
            });

            itemHolder.smsButton.setOnClickListener(new SimpleClickListener() {
                private void reportSmsClick() {
                    PendantStats.reportEvent("539|005|01|006", context);
                }

                @Override
                public void onSingleClick(View v) {
                    // Same choice as the call button, except that a single number goes to
                    // sendSmsTo.
                    if (phoneNumberList != null && phoneNumberList.size() == 1) {
                        String phoneNumber = phoneNumberList.get(0);
                        sendSmsTo(phoneNumber);
                    } else if (phoneNumberList != null && phoneNumberList.size() > 1) {
                        new PhoneNumberDialog(
                                ActivityUtils.getActivity(context), context, phoneNumberList, phoneAddressList,
                                contactName, 2).show();
                    }

                    TaskExecutor.getInstance().execute(this::reportSmsClick);
                }
            });
        } else if (holder instanceof CardTitleHolder) {
            CardTitleHolder cardTitleHolder = (CardTitleHolder) holder;
            cardTitleHolder.titleView.setText(R.string.indicator_card_title_contact);
            // The fold control only shows when there are more contacts than the limit; 3 contacts
            // with limit 3 hide it.
            cardTitleHolder.foldView.setVisibility(contactCount > maxShowCount ? View.VISIBLE : View.GONE);
            ((CardTitleMoreItemView) cardTitleHolder.itemView).setFoldStatus(folded);
            // The listener is set again on each bind, so it always acts on the holder being bound.
            cardTitleHolder.foldView.setOnClickListener(v -> onFoldClick(cardTitleHolder, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            CardTitleMoreItemView view = new CardTitleMoreItemView(context);
            return new CardTitleHolder(view);
        } else {
            LocalContactItemView view = new LocalContactItemView(context);
            return new ContactItemHolder(view);
        }
    }

    /**
     * Caches the child views of a LocalContactItemView so binding does not look them up on each
     * bind.
     */
    static class ContactItemHolder extends RecyclerView.ViewHolder {
        TextViewSnippet nameView;
        TextView descriptionView;
        TextView locationView;
        TextView countView;
        ImageView callButton;
        ImageView smsButton;
        Space bottomSpace;

        public ContactItemHolder(LocalContactItemView contactItemView) {
            super(contactItemView);
            nameView = contactItemView.getTvName();
            descriptionView = contactItemView.getTvDescription();
            locationView = contactItemView.getTvLocation();
            countView = contactItemView.getIvNumCount();
            callButton = contactItemView.getIvTel();
            smsButton = contactItemView.getIvSms();
            bottomSpace = contactItemView.getBottomSpace();
        }
    }

    /**
     * Caches the title text and the fold control of a CardTitleMoreItemView for binding.
     */
    static class CardTitleHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View foldView;

        public CardTitleHolder(CardTitleMoreItemView titleMoreItemView) {
            super(titleMoreItemView);
            titleView = titleMoreItemView.getTitle();
            foldView = titleMoreItemView.getFlodlayout();
        }
    }
}
