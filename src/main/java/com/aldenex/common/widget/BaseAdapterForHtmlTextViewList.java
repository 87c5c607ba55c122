/*
 * Shows a list of HTML snippets, one per textview_item_listview row. Heading tags are rewritten to
 * bold tags, the text is passed through Utils.removeBlank, and the result is rendered with
 * Html.fromHtml. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.aldenex.common.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldenex.common.R;
import com.aldenex.common.util.Utils;

import java.util.List;
import java.util.regex.Pattern;

public class BaseAdapterForHtmlTextViewList extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> titles;

    public BaseAdapterForHtmlTextViewList(Context context, List<String> titles) {
        inflater = LayoutInflater.from(context);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The list is held by reference without a copy, so the count follows the caller's list.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.textview_item_listview, null);
            holder.tv = (TextView) convertView.findViewById(R.id.textview_item_listview_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String text = titles.get(position);
        // headings are shown as bold text
        Pattern startP = Pattern.compile("<h[1-6]");
        // Example: "<h2 class=x>Hi</h2>" becomes "<b class=x>Hi</b>". The first pattern rewrites
        // the opening tag and the second rewrites the "h2>" inside "</h2>". Both patterns are
        // compiled again on every bind.
        text = startP.matcher(text).replaceAll("<b");
        Pattern endtP = Pattern.compile("h[1-6]>");
        text = endtP.matcher(text).replaceAll("b>");
        text = Utils.removeBlank(text);
        holder.tv.setText(Html.fromHtml(text));
        return convertView;
    }

    static class ViewHolder {
        TextView tv;
    }

}
