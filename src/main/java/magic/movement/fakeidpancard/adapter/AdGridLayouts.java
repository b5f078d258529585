package magic.movement.fakeidpancard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import magic.movement.fakeidpancard.R;

public class AdGridLayouts {

    /**
     * One cell an app: its icon and its name. links, icons and names are parallel lists.
     */
    public static class AdGridAdapter extends BaseAdapter {

        private final Context context;
        private final List<String> links;
        private final List<String> icons;
        private final List<String> names;

        public AdGridAdapter(Context context, List<String> links, List<String> icons, List<String> names) {
            this.context = context;
            this.links = links;
            this.icons = icons;
            this.names = names;
        }

        @Override
        public int getCount() {
            return links.size();
        }

        @Override
        public Object getItem(int position) {
            return links.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.ad_grid_item, parent, false);
            Glide.with(context).load(icons.get(position)).into((ImageView) cell.findViewById(R.id.ad_icon));
            ((TextView) cell.findViewById(R.id.ad_name)).setText(names.get(position));
            return cell;
        }
    }
}
