/*
 * Grid adapter over RoomListTab.roomList, whose index-0 entry is hidden whenever canCreateRoom is
 * false. getRoomAt, getCount and getItemId each apply that same shift of one, so all three must
 * stay in step with each other and with RoomItemClickListener. Each square cell shows either the
 * create button or a room's name, a star rating and a head image or colour.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.RoomInfo;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.util.GraphicsUtil;

class RoomAdapter extends BaseAdapter {

    final RoomListTab tab;

    public RoomAdapter(RoomListTab tab) {
        this.tab = tab;
    }

    // Without room creation the first list entry (the create item) is skipped.
    public RoomInfo getRoomAt(int position) {
        if (LorvoroClient.getInstance().canCreateRoom()) {
            return (RoomInfo) this.tab.roomList.get(position);
        }
        return (RoomInfo) this.tab.roomList.get(position + 1);
    }

    @Override
    public int getCount() {
        if (LorvoroClient.getInstance().canCreateRoom()) {
            return this.tab.roomList.size();
        }
        // Example: 5 entries without create permission give 4 cells, and cell 0 shows entry 1.
        return this.tab.roomList.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return this.getRoomAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the list index, so without create permission cell 0 gets id 1.
        if (LorvoroClient.getInstance().canCreateRoom()) {
            return (long) position;
        }
        return (long) (position + 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.tab.context).inflate(R.layout.lorvoro_item_room, null);
            holder = new RoomViewHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.lorvoroRoomName);
            holder.icon = (ImageView) convertView.findViewById(R.id.lorvoroRoomIcon);
            holder.hotArea = (LinearLayout) convertView.findViewById(R.id.lorvoroRoomHotArea);
            holder.rating = (RatingBar) convertView.findViewById(R.id.lorvoro_room_rating);
            convertView.setTag(holder);
            View area = convertView.findViewById(R.id.item);
            int propWidth = this.tab.computeItemWidth(this.tab.gridView, this.tab.activity.getWindowManager());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(propWidth, propWidth);
            area.setLayoutParams(params);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }
        // The size is reapplied on every bind, so recycled cells follow the currently computed
        // width.
        int propWidth = this.tab.computeItemWidth(this.tab.gridView, this.tab.activity.getWindowManager());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(propWidth, propWidth);
        convertView.findViewById(R.id.item).setLayoutParams(params);
        RoomInfo room = this.getRoomAt(position);
        // A room id of -1 marks the create-room entry: it gets the create button image, an empty
        // name and no hot area.
        if (room.getRoomId() == -1) {
            holder.name.setText("");
            holder.icon.setImageResource(R.drawable.lorvoro_btn_create_room_selector);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.hotArea.setVisibility(View.GONE);
        } else {
            int level = room.getRoomMode();
            // The room mode sets how many stars the rating bar shows.
            holder.rating.setNumStars(level);
            holder.name.setText("" + room.getRoomName());
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.hotArea.setVisibility(View.VISIBLE);
            Bitmap ibn;
            // Head type 0 parses the head value as a colour number and type 2 loads it as a
            // bitmap; any other type, or a parse or load failure, falls back to levelColors[3].
            switch (room.getRoomHeadType()) {
                case 0:
                    try {
                        // The bitmap is cleared so the background colour shows instead of a
                        // recycled cell's image.
                        holder.icon.setImageBitmap(null);
                        holder.icon.setBackgroundColor(GraphicsUtil.toRgbColor(Integer.parseInt(room.getRoomHeadValue())));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.icon.setBackgroundColor(this.tab.levelColors[3]);
                    }
                    break;
                default:
                    holder.icon.setImageBitmap(null);
                    holder.icon.setBackgroundColor(this.tab.levelColors[3]);
                    break;
                case 2:
                    ibn = LorvoroClient.getInstance().loadBitmap(room.getRoomHeadValue(), this.tab.handler, false);
                    if (ibn == null) {
                        holder.icon.setImageBitmap(null);
                        holder.icon.setBackgroundColor(this.tab.levelColors[3]);
                    } else {
                        holder.icon.setImageBitmap(ibn);
                    }
                    break;
            }
        }
        // Binding the last cell calls getRoomInfos on the client again.
        if (position == this.getCount() - 1) {
            LorvoroClient.getInstance().getRoomInfos();
        }
        return convertView;
    }
}
