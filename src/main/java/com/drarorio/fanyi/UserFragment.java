/*
 * Lets the user take or pick a photo, shows it, and sends a scaled copy to an OCR translation
 * client along with the chosen source and target language codes. It then shows the recognised and
 * translated text and opens a dialog with the translation. onCreateView binds the views and wires
 * the listeners. The camera and album buttons start activities whose results come back through
 * onActivityResult, which decodes the image and calls onClickStartOcrAsync. The OCR callback fills
 * jieguo and translationText through toResultString, and the picture's click listener later reads
 * them to reopen the dialog. fromLanguage and toLanguage are shared state: the spinner listeners
 * update them and each OCR request reads them when it starts.
 */
package com.drarorio.fanyi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.translate.ocr.OcrCallback;
import com.baidu.translate.ocr.OcrClientFactory;
import com.baidu.translate.ocr.entity.OcrContent;
import com.baidu.translate.ocr.entity.OcrResult;
import com.drarorio.fanyi.adapter.LanguageAdapter2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class UserFragment extends Fragment {
    public  static  final  int TAKE_PHOTO=1;
    public  static  final  int CHOOSE_PHOTO=2;
    private  View view;
    private TextView mTvOcrContent;
    private Uri imageUri;
    private ImageView swapImage,picture;
    /**
     * Combined recognised text and translation from the last OCR result; it is emptied before each
     * new image, and the picture click checks it before reopening the dialog.
     */
    private String jieguo="";
    /**
     * Only the translation part, shown in the result dialog; toResultString sets it alongside
     * jieguo.
     */
    private String translationText;
    private Spinner fromSpinner,toSpinner;
    /**
     * Values passed to the OCR request; initLang and the spinner listeners overwrite these initial
     * values.
     */
    private String fromLanguage = "EN";
    private String toLanguage = "ZH";
    private Button mChoosePhoto,mTakePhoto;
    private File tempFile = null;
    private File file;
    private ImageView progress1;
    private ImageView progress2;
    private ShowDialog1 showDialog1;
    /**
     * Requested together as one set whenever any of the three permissions checked in
     * verifyStoragePermissions is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_user,container,false);
        swapImage=view.findViewById(R.id.on3);
        progress1=view.findViewById(R.id.p1);
        progress2=view.findViewById(R.id.p2);
        mTakePhoto=view.findViewById(R.id.btn_take_photo);
        mChoosePhoto=view.findViewById(R.id.choose_from_album);
        picture=view.findViewById(R.id.pic);
        mTvOcrContent =view.findViewById(R.id.tv_ocr_result);
        fromSpinner = view.findViewById(R.id.from_user);
        toSpinner =view.findViewById(R.id.to_user);
        // Must run after the spinners are found, since it sets their adapters, default positions
        // and listeners.
        initLang();
        //显示翻译结果
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jieguo is empty before any result and while a new image is being recognised, so
                // a click then shows a toast instead of an empty dialog.
                if(!jieguo.equals("")){
                    kaiqi(translationText);
                }else {
                    Toast.makeText(getActivity(), "翻译结果无法显示", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //交换语言
        swapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the two positions; the selection listeners set in initLang then map the
                // new positions to language codes.
                int to=toSpinner.getSelectedItemPosition();
                int from=fromSpinner.getSelectedItemPosition();
                toSpinner.setSelection(from);
                fromSpinner.setSelection(to);
            }
        });
        //拍照

        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any permission is missing, the check requests them and returns false, so the
                // user must tap again after granting.
                if(verifyStoragePermissions(getActivity())){
                    toCamera();
                }else { Toast.makeText(getActivity(),"没有权限",Toast.LENGTH_SHORT).show();}
            }
        });
        //从相册选择图片
        mChoosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPicture();
            }
        });

        return view;
    }
    /**
     * Handles the camera (101) and album (100) results. Both clear the previous text, decode the
     * image, show it in a square sized from MainActivity.width, and start recognition on a 1500 by
     * 2000 scaled copy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // 101: 拍照, 100: 相册
        switch (requestCode){
            case 101:
                // A cancelled capture or pick leaves the previous image and result in place.
                if(resultCode==Activity.RESULT_OK){
                    translationText="";
                    jieguo="";
                    //将拍摄的照片显示出来

                    try {
                        // Reads back the file the camera wrote, which is the same path toCamera
                        // passed as EXTRA_OUTPUT.
                        tempFile=new File(Environment.getExternalStorageDirectory(),"fileImg.jpg");
                        Uri uri=Uri.fromFile(tempFile);
                        InputStream in=getActivity().getContentResolver().openInputStream(uri);
                        Bitmap bitmap= BitmapFactory.decodeStream(in);
                        in.close();
                        // The preview is square and 200 pixels narrower than MainActivity.width;
                        // for a width of 1080 it is 880 by 880.
                        picture.getLayoutParams().width= MainActivity.width-200;
                        picture.getLayoutParams().height= MainActivity.width-200;
                        picture.setImageBitmap(bitmap);
                        // The full original is what gets displayed, while only the scaled copy is
                        // sent for recognition.
                        onClickStartOcrAsync(zoomImg(bitmap,1500,2000));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 100:
                if(resultCode==Activity.RESULT_OK) {
                    translationText="";
                    jieguo="";
                    // The picked image's content URI arrives as the data of the result intent.
                    Uri selectedImage = data.getData();
                    try {
                        InputStream in=getActivity().getContentResolver().openInputStream(selectedImage);
                        Bitmap bitmap=BitmapFactory.decodeStream(in);
                        in.close();
                        picture.getLayoutParams().width= MainActivity.width-200;
                        picture.getLayoutParams().height= MainActivity.width-200;
                        picture.setImageBitmap(bitmap);
                        onClickStartOcrAsync(zoomImg(bitmap,1500,2000));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 0:
                break;
            default:
                break;
        }
    }


    //图片缩放方法
    public  Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Each axis gets its own scale, so the aspect ratio is not kept. A 3000x4000 image gets
        // 0.5 and 0.5 and becomes 1500x2000. A 4000x3000 image gets 0.375 and about 0.667, so it
        // is also stretched to 1500x2000.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }
    //跳转到图片界面
    private void toPicture(){
        // ACTION_PICK on the external images collection opens a picker; its result comes back with
        // request code 100.
        Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }
    //跳转到拍照界面
    private void toCamera(){
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full-size photo to this file, and
        // onActivityResult reads it from the same path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"fileImg.jpg")));
        startActivityForResult(intent,101);
    }

    //让用户给应用权限
    public boolean verifyStoragePermissions(Activity activity) {

        // Check write, camera and read permissions
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        int read = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // All three must be granted. If any one is missing, the whole set is requested with
        // request code 1, and false is returned without waiting for the answer.
        if (permission != PackageManager.PERMISSION_GRANTED || camera != PackageManager.PERMISSION_GRANTED || read != PackageManager.PERMISSION_GRANTED) {

            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
            return  false;

        }else {
            return  true;
        }
    }
    private void initLang() {
        LanguageAdapter2 fromLanguageAdapter = new LanguageAdapter2(getActivity());
        LanguageAdapter2 toLanguageAdapter = new LanguageAdapter2(getActivity());
        // The two arrays are parallel: the name at index i in languages matches the code at the
        // same index in languageValues, which the listeners rely on.
        final String[] languages = new String[]{"中文", "英文", "日语", "韩语", "葡萄牙语", "法语", "德语", "意大利语", "西班牙语", "俄语"};
        final String[] languageValues = new String[]{"zh", "en", "jp", "kor", "pt", "fra", "de", "it", "spa", "ru"};
        fromLanguageAdapter.setLanguages(languages);
        toLanguageAdapter.setLanguages(languages);
        fromSpinner.setAdapter(fromLanguageAdapter);
        toSpinner.setAdapter(toLanguageAdapter);
        // By default the source spinner is at position 1 and the target spinner at position 0.
        fromSpinner.setSelection(1);
        toSpinner.setSelection(0);
        fromLanguage = languages[1];
        toLanguage = languages[0];
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Turns the selected position into the code at the same index, which the next OCR
                // request reads.
                fromLanguage = languageValues[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                toLanguage = languageValues[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    //打开结果对话框
    private void kaiqi(String s){
        try{
            // The translation text is handed to the dialog before it is shown, and any exception
            // while creating or showing it is swallowed.
            BuyOptionDialog payDialog=new BuyOptionDialog();
            payDialog.readUserInput(s);
            payDialog.setCancelable(true);
            payDialog.show(getActivity().getSupportFragmentManager(),"PayDialog");
        }catch(Exception ex){

        }

    }
    /**
     * Opens a progress dialog, then requests recognition and translation of bm between the current
     * language codes. The callback shows the text, closes the progress dialog, hides both progress
     * images and opens the result dialog.
     */
    private void onClickStartOcrAsync(final Bitmap bm) {
        showDialog1=new ShowDialog1();
        ShowDialog1.ShowDialog(getActivity(),"正在翻译……");
        OcrClientFactory.create(getActivity(), "YOUR_APP_ID", "YOUR_SECRET_KEY")
                .getOcrResult(fromLanguage, toLanguage, bm, new OcrCallback() {
            @Override
            public void onOcrResult(OcrResult result) {
                if (mTvOcrContent != null) {
                    // toResultString must run before kaiqi below, because it fills translationText
                    // as a side effect.
                    jieguo=toResultString(result);
                    mTvOcrContent.setText(jieguo);
                    ShowDialog1.alert_progress.cancel();
                    progress1.setVisibility(View.GONE);
                    progress2.setVisibility(View.GONE);
                    kaiqi(translationText);
                }
            }
        });
    }

    /**
     * Builds the text view content from the combined source and translated text of the whole
     * result.
     */
    private String toResultString(final OcrResult ocrResult) {
        // A null result gives the text "null" and leaves translationText unchanged, still empty
        // after the reset.
        if (ocrResult == null) {
            return "null";
        }
        // translationText holds only the translation for the dialog, while the returned text also
        // includes the recognised source.
        translationText="\n翻译结果："+ocrResult.getSumDst();
        return "\n原文识别：" + ocrResult.getSumSrc() + "\n" +"翻译结果："+ ocrResult.getSumDst();
    }


    /**
     * Joins the per-region contents into a bracketed list such as "[a, b]"; a null or empty list
     * gives "[]".
     */
    private String toContentsString(final List<OcrContent> ocrContents) {
        if (ocrContents == null) {
            return "[]";
        }

        Iterator<OcrContent> iterator = ocrContents.iterator();
        if (!iterator.hasNext())
            return "[]";

        StringBuilder sb = new StringBuilder();
        sb.append('[');
        // The loop has no condition and ends only through the return after the last element, so
        // the separator goes only between elements.
        for (; ; ) {
            OcrContent content = iterator.next();
            sb.append(toContentString(content));
            if (!iterator.hasNext())
                return sb.append(']').toString();
            sb.append(',').append(' ');
        }
    }

    /**
     * Formats one region's source, translation, bounding rectangle and line count; a null entry
     * gives "null".
     */
    private String toContentString(final OcrContent content) {
        if (content == null) {
            return "null";
        }
        return "\n OcrContent{" +
                "src='" + content.getSrc() +
                ", dst='" + content.getDst() +
                ", rect=" + content.getRect().toString() +
                ", lineCount=" + content.getLineCount() +
                '}';
    }
}
