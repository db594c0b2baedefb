/*
 * Settings screen that lists four permission checks and has buttons to open the privacy page, the
 * contact page and this app's system details page. The list is built when the view is created, but
 * its rows read as not yet checked until the check button is pressed. Pressing it sets start_or,
 * rebuilds listData from fresh permission queries and refreshes the adapter, after which each row
 * shows either passed or a tip. Failed rows become tappable; they explain what will not work and
 * offer a shortcut to the app's permission settings. The adapter reads listData and start_or from
 * the enclosing fragment.
 */
package com.drarorio.fanyi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SetFragment extends Fragment {
    private View view;
    /**
     * Stays false until the first check. Once true it is never reset, so later rebuilds always
     * show results.
     */
    boolean start_or=false;
    ArrayList<ListData> listData=new ArrayList<>();
    MyListAdapter listAdapter;
    Button ok;
    private Button ok2;
    private Button yinsi;
    private Button lianxiwomen;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_set, container, false);
        listAdapter=new MyListAdapter();
        ok=view.findViewById(R.id.ok);
        ok2=view.findViewById(R.id.ok2);
        yinsi=view.findViewById(R.id.yinsi);
        lianxiwomen=view.findViewById(R.id.lianxiwomen);
        yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getActivity(),YinsiActivity.class);
                startActivity(intent2);
            }
        });
        lianxiwomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getActivity(),lianxiwomenActivity.class);
                startActivity(intent2);
            }
        });
        ok2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI tells the settings screen which app's details to open.
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(intent);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before notifyDataSetChanged so the redrawn rows show
                // results rather than the unchecked label.
                start_or=true;
                setdata();
                listAdapter.notifyDataSetChanged();
                ok.setText("重新检测");
                Toast.makeText(getActivity(),"检测完成",Toast.LENGTH_SHORT).show();
            }
        });
        // Filled at creation so the list has its four rows before the first check, while results
        // are still hidden.
        setdata();

        ListView listView=view.findViewById(R.id.id_listview);
        listView.setAdapter(listAdapter);
        return view;
    }
    private void setdata(){
        // Cleared first so each repeated check replaces the four rows instead of appending another
        // four.
        listData.clear();
        /**
         *  checkSelfPermission已授权时返回PERMISSION_GRANTED，即为0
         */
        int ckeck_camera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        boolean ck_c=false;
        if(ckeck_camera == PackageManager.PERMISSION_GRANTED){
            ck_c=true;
        }
        int ckeck_record = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        boolean ck_r=false;
        if(ckeck_record == PackageManager.PERMISSION_GRANTED){
            ck_r=true;
        }
        int ckeck_internet = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.INTERNET);
        boolean ck_i=false;
        if(ckeck_internet == PackageManager.PERMISSION_GRANTED){
            ck_i=true;
        }
        int ckeck_shuru = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean ck_s=false;
        if(ckeck_shuru == PackageManager.PERMISSION_GRANTED){
            ck_s=true;
        }
        // Row order is fixed as camera, recording, network, storage. The number shown in each row
        // is its index plus one, so camera is 1 and storage is 4.
        listData.add(new ListData("检测是否开启相机权限",ck_c,"拍照翻译将无法开启摄像头"));
        listData.add(new ListData("检测是否开启录音权限",ck_r,"语音翻译功能将无法使用"));
        listData.add(new ListData("检测是否可以连接网络",ck_i,"您的手机现在无法访问网络，所有翻译功能将无法使用"));
        listData.add(new ListData("读写手机储存权限",ck_s,"拍照翻译无法打开本地图库"));

    }

    /**
     * Binds each ListData to a list_item_quanxian row, reusing the recycled view when one is
     * given.
     */
    private class MyListAdapter extends BaseAdapter{
        public MyListAdapter() {
        }

        @Override
        public int getCount() {
            return listData.size();
        }
        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View item_v=view;
            if (item_v==null){
                item_v = getActivity().getLayoutInflater().inflate(R.layout.list_item_quanxian, viewGroup, false);
            }
            // Shadows the outer list with this row's entry; the final modifier lets the click
            // listener below read it.
            final ListData listData=(ListData)getItem(i);
            TextView item_id = item_v.findViewById(R.id.item_id);
            TextView item_neirong = item_v.findViewById(R.id.item_neirong);
            TextView item_jieguo = item_v.findViewById(R.id.item_jieguo);
            item_id.setText((i+1)+"");
            item_neirong.setText(listData.neirong);
            if(start_or){
                if(listData.jieguo){
                    item_jieguo.setText("已通过");
                    // Clears any listener left on a recycled view that last showed a failed row,
                    // so a passed row does not open the explanation.
                    item_jieguo.setOnClickListener(null);
                    item_neirong.setTextColor(getResources().getColor(R.color.colorBgz));
                    item_jieguo.setTextColor(getResources().getColor(R.color.colorText2));
                    item_jieguo.setBackgroundColor(getResources().getColor(R.color.colorneirong_b));
                }else{
                    item_jieguo.setText("提示");
                    item_jieguo.setTextColor(getResources().getColor(R.color.colorText2));
                    item_jieguo.setBackgroundColor(getResources().getColor(R.color.colornerong));
                    // Only failed rows get this listener. It explains the failure and offers a
                    // link to the app's settings page.
                    item_jieguo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("说明：")
                                    .setMessage(listData.tishi)
                                    .setNegativeButton("确定",null)
                                    .setPositiveButton("权限管理",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens this app's system details page, where the
                                            // missing permission can be granted, with request code 0.
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                                            startActivityForResult(intent, 0);
                                        }
                                    })
                                    .show();
                        }
                    });
                }
            }else{
                // Before the first check only the label is set, and the colours stay as the layout
                // gives them.
                item_jieguo.setText("未检测");
            }

            return item_v;
        }
    }

    /**
     * One permission row: neirong is the label, jieguo records whether the check passed, and tishi
     * is the message shown when a failed row is tapped.
     */
    private class ListData
    {
        public String neirong;
        public boolean jieguo;
        public String tishi;
        public String ifnull="未检测";
        public ListData(String neirong,boolean tongguo,String tishi) {
            this.neirong=neirong;
            this.jieguo=tongguo;
            this.tishi=tishi;
        }
    }

}
