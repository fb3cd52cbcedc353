/*
 * Bottom tab bar adapter: each row shows a tab's icon and title, is marked selected when its type
 * equals the current selectedType, and shows a red dot on type "2" when redDot is on. The click
 * listener only reports taps: re-tapping the home tab while it is already selected goes to
 * onScrollToTop, and every other tap goes to onItemClick. The adapter does not change its own
 * selection on a tap, so the listener has to call setSelectedType.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavan.R;
import com.prisavan.bean.MainBarList;

import java.util.List;

/**
 * The bottom tab bar. A tap on another tab selects it; a tap on the open home tab asks its page to
 * scroll to the top. The class tab (type 2) carries the red dot.
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.ViewHolder> {

    public interface MainBarItemListener {
        void onItemClick(View v);

        void onScrollToTop(View v);
    }

    /**
     * Tab types are compared as text, since MainBarList keeps its type as a String.
     */
    private static final String HOME_TYPE = "1";
    private static final String CLASS_TYPE = "2";

    private final Context context;
    private final List<MainBarList> tabs;
    /**
     * Kept as an int and turned into text for each comparison; e.g. selectedType 1 becomes "1" and
     * so matches the home tab.
     */
    private int selectedType;
    private boolean redDot;
    private MainBarItemListener itemListener;

    public MainBarAdapter(int selectedType, Context context, List<MainBarList> tabs, int templateId,
                          boolean isReLoadList, boolean isShowRed) {
        this.selectedType = selectedType;
        this.context = context;
        this.tabs = tabs;
        this.redDot = isShowRed;
    }

    public void setItemListener(MainBarItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        // Every row is rebound, because the old and the new selected rows can be anywhere in the
        // list.
        notifyDataSetChanged();
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener is set per holder when it is created, not per bind. It reads the holder's
        // position at tap time, so a recycled row reports the tab it shows now.
        view.setOnClickListener(v -> {
            if (itemListener == null) {
                return;
            }
            String type = tabs.get(holder.getAdapterPosition()).getType();
            // Both conditions are needed: a home tab that is not yet selected, or any other tab
            // re-tapped, falls through to onItemClick.
            if (HOME_TYPE.equals(type) && String.valueOf(selectedType).equals(type)) {
                itemListener.onScrollToTop(v);
            } else {
                itemListener.onItemClick(v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MainBarList tab = tabs.get(position);
        boolean selected = String.valueOf(selectedType).equals(tab.getType());
        holder.icon.setImageResource(tab.getIcon());
        holder.title.setText(tab.getTitle());
        // The item, icon and title all get the selected state, so selectors in their drawables and
        // colours can each react to it.
        holder.itemView.setSelected(selected);
        holder.icon.setSelected(selected);
        holder.title.setSelected(selected);
        // The dot needs both the flag and the class type; any other tab, or a false flag, hides it
        // with GONE so it takes no space.
        holder.redDot.setVisibility(redDot && CLASS_TYPE.equals(tab.getType()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView title;
        final View redDot;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.main_bar_iv);
            title = itemView.findViewById(R.id.main_bar_tv);
            redDot = itemView.findViewById(R.id.main_bar_red_dot);
        }
    }
}
