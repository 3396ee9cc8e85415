/*
 * Extends the single chat screen with a title-bar button, outgoing file messages, location and
 * quick-reply results, and tap handling for type 5 messages. Picking files is a round trip through
 * shared state: onSendPlugin stores the chat id, name and single flag in DemoSelectResourceManager
 * and opens SelectFileActivity. Later, onNewIntent reads every selection list from that manager,
 * turns each entry into a message through sendFile, and then cleans the manager. Location and
 * quick-reply screens return through onActivityResult, and each is told apart by its request code.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.example.xbcxim_demo.app.DemoIMMessage;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.example.xbcxim_demo.app.DemoUtils;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.conversation.ChatReplyListActivity;
import com.garbenor.im.IMMessage;
import com.garbenor.im.XMessage;
import com.garbenor.im.messageprocessor.FileMessageDownloadProcessor;
import com.garbenor.im.messageprocessor.FileMessageUploadProcessor;
import com.garbenor.im.ui.IMGlobalSetting;
import com.garbenor.im.ui.SendPlugin;
import com.garbenor.im.ui.simpleimpl.SingleChatActivity;
import com.seldafen.util.Logger;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.UiUtils;

import java.io.File;
import java.util.List;

public class DemoSingleChatActivity extends SingleChatActivity {



    /**
     * Keeps the quick-reply result apart from the location result, which uses request code 1 in
     * onActivityResult.
     */
    public static final  int REQUEST_CODE_QUICK_REPLY = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //用户右上角按钮是否显示
        if (TextUtils.equals("2", SystemFunction.parseAppIdentifier(this, "app"))) {

            if (!AppSharedPreferencesHelper.isXbkpAssistant(mId) && !AppSharedPreferencesHelper.isOnlineXbkpServiceUser(mId)) {
                //非客服助手用户时显示右上角设置按钮
                addImageButtonInTitleRight(R.drawable.mm_title_conversation_settings);

            } else {
                //客服助手或在线客服不显示右上角设置按钮
                Logger.i("no need add right btn");
            }


        } else {
            if (AppSharedPreferencesHelper.isOnlineXbkpServiceUser(mId)) {
                String mTelphoneNumber = AppSharedPreferencesHelper.getCurrentHospitalTelephone();
                if (!TextUtils.isEmpty(mTelphoneNumber)) {
                    addImageButtonInTitleRight(R.drawable.mm_title_dialer);

                }

            }
        }

        // Runs after the button setup on each creation.
        ImUtils.triggerXbWelcomeMessage(this,mId);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Drains all five selection lists into outgoing messages. clean runs only after all of
        // them, so the same selection is not sent again on a later intent.
        showProgressDialog();
        setfiles(DemoSelectResourceManager.getInstance().getSelectApk());
        setfiles(DemoSelectResourceManager.getInstance().getSelectAudio());
        setfiles(DemoSelectResourceManager.getInstance().getSelectFile());
        setfiles(DemoSelectResourceManager.getInstance().getSelectPic());
        setfiles(DemoSelectResourceManager.getInstance().getSelectVideo());

        DemoSelectResourceManager.getInstance().clean();
        dismissProgressDialog();

        if (mEditView != null) {
            mEditView.hideAllPullUpView(true);
        }
    }


    /**
     * An item whose path contains ".apk" anywhere is sent under the name id + ".apk" instead of
     * its file name. For example, id 42 with ".../base.apk" gives "42.apk". An empty list sends
     * nothing.
     */
    protected void setfiles(List<DemoSelectResourceManager.F> files) {
        if (files.size() > 0) {

            for (DemoSelectResourceManager.F item : files) {

                if (item.getPath().contains(".apk")) {

                    sendFile(item.getPath(), item.getId() + ".apk");
                } else {
                    sendFile(item.getPath());
                }
            }
        }
    }


    @Override
    protected void onTitleRightButtonClicked(View v) {
        super.onTitleRightButtonClicked(v);

        // Mirrors the checks in onCreate, so a click only does something when the matching button
        // was added.
        if (TextUtils.equals("2", SystemFunction.parseAppIdentifier(this, "app"))) {

            if (!AppSharedPreferencesHelper.isXbkpAssistant(mId) && !AppSharedPreferencesHelper.isOnlineXbkpServiceUser(mId)) {//非客服助手用户时打开会话设置页面
                //会话信息页面
                int totalMesageCount = 0;

                // With no adapter yet, the message count passed to the settings screen stays 0.
                if (this.mMessageAdapter != null) {
                    totalMesageCount = this.mMessageAdapter.getCount();
                }
                Bundle bd = getIntent().getExtras();
                String xbUserId = bd != null ? bd.getString("doctor_guid") : "";

                ImUtils.gotoConversationSettingsXb(this, mId, 1, totalMesageCount);
            } else {
                //客服助手和在线客服不执行任何操作
                Logger.i("no need add right btn");
            }
        } else {
            if (AppSharedPreferencesHelper.isOnlineXbkpServiceUser(mId)) {
                String mTelphoneNumber = AppSharedPreferencesHelper.getCurrentHospitalTelephone();
                if (!TextUtils.isEmpty(mTelphoneNumber)) {
                    UiUtils.emitCalling(this, mTelphoneNumber);
                } else {
                    Logger.e("onTitleRightButtonClicked telephone number is null");
                }
            }
        }

    }

    /**
     * The extras "id" and "name" carry the chat target. FLAG_ACTIVITY_CLEAR_TOP removes activities
     * above an existing instance in the task.
     */
    public static void launch(Activity activity, String id, String name) {
        Intent it = new Intent(activity, DemoSingleChatActivity.class);
        it.putExtra("id", id);
        it.putExtra("name", name);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(it);
    }

    @Override
    public void onSendPlugin(SendPlugin sp) {
        if (sp != null) {

            // Send type 7 goes to file selection. The target id, name and single-chat flag are
            // stored in the shared manager first, so the selection can be sent back to this chat.
            // Other types go to the superclass, and a null plugin is ignored.
            if (sp.getSendType() == 7) {

                DemoSelectResourceManager.getInstance().setId(mId);

                DemoSelectResourceManager.getInstance().setName(mName);
                DemoSelectResourceManager.getInstance().setSingle(true);

                SelectFileActivity.lunch(this);
            } else {
                super.onSendPlugin(sp);
            }
        }
    }

    @Override
    protected void onSendLocation() {
        super.onSendLocation();
        // Request code 1 is matched in onActivityResult to send the picked location.
        startActivityForResult(new Intent(this, GetMyLocationMapActivity.class), 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {

                // A missing coordinate extra defaults to 0.0. A null data intent sends nothing.
                double lng = data.getDoubleExtra("lng", 0.0);

                double lat = data.getDoubleExtra("lat", 0.0);

                String location = data.getStringExtra("location");

                sendLocation(lng, lat, location);
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QUICK_REPLY){

            // The quick reply is only appended to the input box; the user still sends it.
            String quickText = data.getStringExtra("quick_reply");
            //将快速回复展示在输入框中
            appendEditViewText(quickText);

        }else {
            // Any other request, and any result that is not RESULT_OK, falls through to the
            // superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    protected void sendFile(String path) {

        if (!TextUtils.isEmpty(path)) {

            // Only the first "/file:" segment is removed. For example, "/file:/sdcard/a.pdf"
            // becomes "/sdcard/a.pdf", which is sent with the display name "a.pdf".
            if (path.contains("/file:")) {
                path = path.replaceFirst("/file:", "");
            }
            File file = new File(path);
            sendFile(path, file.getName());
        }
    }

    protected void sendFile(String path, String name) {

        if (!TextUtils.isEmpty(path)) {

            if (path.contains("/file:")) {
                path = path.replaceFirst("/file:", "");
            }
            File file = new File(path);

            // Creates a type 5 message with a fresh id. The display name, path and size are set
            // after onNewMessageEdited and before saveAndSendMessage, so the saved message carries
            // them. File.length gives 0 for a missing file.
            DemoIMMessage m = (DemoIMMessage) IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 5);
            onNewMessageEdited(m, true);

            m.setDisplayName(name);
            m.setExtObj(path);
            m.setFileSize(file.length());

            saveAndSendMessage(m);
        }
    }

    @Override
    protected void onFileChooseResult(Intent data) {

        Uri uri = data.getData();
        if (uri != null) {
            String path;
            // A content URI is resolved through the DATA column. A null cursor or an empty result
            // returns without sending anything.
            if ("content".equals(uri.getScheme())) {
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
                if (cursor == null)
                    return;
                if (!cursor.moveToFirst())
                    return;
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

            } else {
                // Decoding a file URI string keeps its "file:" prefix, so the resulting path can
                // hold the "/file:" segment that sendFile strips.
                File file = new File(Uri.decode(uri.toString()));
                path = file.getAbsolutePath();
            }

            sendFile(path);

        }

    }

    protected String getType(IMMessage msg) {
        // Gives the lower-cased extension of the display name, which picks the intent used to open
        // the file.
        return DemoUtils.getExtention(msg.getDisplayName()).toLowerCase();

    }

    @Override
    public void onViewClicked(XMessage m, int nViewId) {

        DemoIMMessage demoMessage = (DemoIMMessage) m;

        // While the adapter is in multi-select mode, every tap is ignored here.
        if (!mMessageAdapter.isCheck()){//不在多选状态
            int type = demoMessage.getType();
            // Handles the R.id.look view, or a content tap on a type 5 message. Taps on any other
            // view go to the superclass.
            if (nViewId == R.id.look || (nViewId == R.id.viewContent && type == 5)) {

                if (demoMessage.isFromSelf()) {

                    // For an own message, each tap moves it on one step. If it is uploading, the
                    // upload stops. If it is downloading, the download stops. If it was never
                    // uploaded, the upload is retried. Otherwise the file is opened.
                    if (type == 5) {
                        if (demoMessage.isFileUploading()) {
                            FileMessageUploadProcessor.getInstance().stopUpload(demoMessage);
                        } else if (demoMessage.isFileDownloading()) {
                            FileMessageDownloadProcessor.getInstance().stopDownload(demoMessage,false);
                        } else if (!demoMessage.isUploadSuccess()) {
                            FileMessageUploadProcessor.getInstance().requestUpload(demoMessage);
                        } else {
                            Intent intent = DemoUtils.getOpentFileIntent(DemoUtils.FileType.gettype(getType(demoMessage)), demoMessage.getFilePath());

                            if (intent != null)
                                startActivity(intent);
                            else {

                                mToastManager.show("没有相关的应用可以打开此文档");
                            }
                        }
                    }
                } else {//收到消息
                    if (type == 5) {
                        // For a received message, a tap stops a running download, or opens the
                        // file if it already exists. Otherwise the message is written to the
                        // database before the download is requested.
                        if (m.isFileDownloading()) {
                            FileMessageDownloadProcessor.getInstance().stopDownload(demoMessage,false);
                        } else if (demoMessage.isFileExists()) {//文件已存在
                            Intent intent = DemoUtils.getOpentFileIntent(DemoUtils.FileType.gettype(getType(demoMessage)), demoMessage.getFilePath());

                            if (intent != null)
                                startActivity(intent);
                            else {

                                mToastManager.show("没有相关的应用可以打开此文档");
                            }
                        } else {
                            demoMessage.updateDB();
                            FileMessageDownloadProcessor.getInstance().requestDownload(demoMessage,false);
                        }
                    }

                }

                // Redraws the message so its new upload or download state is shown.
                redrawMessage(m);

            } else {
                super.onViewClicked(m, nViewId);
            }
        }


    }

    @Override
    protected void startQuickReplayActivity() {
        // The result returns to onActivityResult under REQUEST_CODE_QUICK_REPLY.
        Intent quickReplyIntent = new Intent(this, ChatReplyListActivity.class);
        startActivityForResult(quickReplyIntent,REQUEST_CODE_QUICK_REPLY);
    }
}
