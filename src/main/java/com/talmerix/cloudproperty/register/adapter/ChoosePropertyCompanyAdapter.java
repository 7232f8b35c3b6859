/*
 * Turns property company entries into rows that show the company's full name and, for entries
 * marked checked, a check icon. The list is held by reference: updateData swaps that reference and
 * asks the attached list view to redraw. Row views are recycled through a ViewHolder kept in each
 * row's tag.
 */
package com.talmerix.cloudproperty.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.register.vo.PropertyCompanyVo;

import java.util.List;

/**
 * 选择物业公司适配器
 */
public class ChoosePropertyCompanyAdapter extends BaseAdapter {

    private Context context;
    private List<PropertyCompanyVo.DataBean.ListBean> companys;

    public ChoosePropertyCompanyAdapter(Context context, List<PropertyCompanyVo.DataBean.ListBean> companys) {
        this.context = context;
        this.companys = companys;
    }

    /**
     * Callers may pass the same list they gave the constructor, as the search screen does after
     * appending a page; the notify call is what makes the new rows appear.
     */
    public void updateData(List<PropertyCompanyVo.DataBean.ListBean> companys) {
        this.companys = companys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return null == companys ? 0 : companys.size();
    }

    @Override
    public Object getItem(int i) {
        return companys.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.register_item_choosepropertycompany, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
            viewHolder.imgCheckCompany = (ImageView) view.findViewById(R.id.imgCheckCompany);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        PropertyCompanyVo.DataBean.ListBean vo = companys.get(position);
        // Reset to hidden first, because a recycled row may still show the icon from an earlier
        // checked entry.
        viewHolder.imgCheckCompany.setVisibility(View.GONE);
        if (vo.isChecked()) {
            viewHolder.imgCheckCompany.setVisibility(View.VISIBLE);
        }
        viewHolder.tvCompanyName.setText(vo.getFullName());
        return view;
    }

    class ViewHolder {
        TextView tvCompanyName;
        ImageView imgCheckCompany;
    }
}
