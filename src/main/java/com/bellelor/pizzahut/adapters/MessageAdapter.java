/*
 * Shows push messages in a RecyclerView, each row holding the message text and an unread marker,
 * and reports taps to a MessageSelectedListener by row index. The adapter keeps the caller's list
 * reference, so whoever changes that list must also notify the adapter.
 */
package com.bellelor.pizzahut.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.push.PushMessage;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

   private List<PushMessage> mMessageList;
   private Context mContext;
   private LayoutInflater mInflater;
   private MessageSelectedListener mListener;

   public MessageAdapter(Context context, List<PushMessage> list, MessageSelectedListener listener) {
      mMessageList = list;
      mContext = context;
      mInflater = LayoutInflater.from(mContext);
      mListener = listener;
   }

   @Override
   public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MessageViewHolder(mInflater.inflate(R.layout.list_item_messages, parent, false));
   }

   @Override
   public void onBindViewHolder(MessageViewHolder holder, int position) {
      // The position must be inside mMessageList, so the list must not shrink without the adapter
      // being notified.
      final PushMessage message = mMessageList.get(position);

      holder.bind(message);

      // The index passed on is the position captured at bind time, so it matches the list only
      // while rows are rebound after any list change.
      holder.itemView.setOnClickListener(v -> mListener.onMessageSelected(position));
   }

   @Override
   public long getItemId(int position) {
      // Ids are just positions, so an item's id changes whenever items before it are added or
      // removed.
      return position;
   }

   @Override
   public int getItemCount() {
      // A null list shows as zero rows instead of failing here.
      return mMessageList == null ? 0 : mMessageList.size();
   }

   static class MessageViewHolder extends RecyclerView.ViewHolder {
      ImageView message_read;
      TextView message_title;

      public MessageViewHolder(View itemView) {
         super(itemView);
         message_read = (ImageView) itemView.findViewById(R.id.message_unread);
         message_title = (TextView) itemView.findViewById(R.id.message_title);
      }

      public void bind(PushMessage message) {
         // INVISIBLE rather than GONE keeps the marker's space reserved, so a row's layout does
         // not shift when a message becomes read.
         message_read.setVisibility(message.isRead() ? View.INVISIBLE : View.VISIBLE);
         message_title.setText(message.getMessage());
      }
   }

   public interface MessageSelectedListener {
      void onMessageSelected(int index);
   }

}
