/*
 * Shows one photo article as a swipeable gallery. It reads the article, column and module from the
 * launching intent, then fetches the article's image list in the background and saves each image
 * record to the local database. It then pages through the images with a counter and a per-image
 * description. A toolbar lets the user favourite the article locally, copy the selected cached
 * image to the download folder, post a comment or a praise through JSON requests, change the
 * description font size, and share to WeChat, QQ, QQ zone or a separate share screen. Most of
 * these actions also send a statistics record through action(). The shared state works as follows:
 * mNewsPhotoList feeds both the adapter and the selection listener, mPhotoUrl tracks the cached
 * path of the selected image for download and share, and mUpSuccessFlag keeps favourite and
 * download inert until the list load has finished.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.data.NewsPhotoList;
import com.raltetix.news.zsluancheng.bean.dao.FavoriteNewsDao;
import com.raltetix.news.zsluancheng.bean.dao.NewsPhotoDao;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.bean.news.NewsCommentResult;
import com.raltetix.news.zsluancheng.newparam.EditCommentParam;
import com.raltetix.news.zsluancheng.newparam.PraiseParam;
import com.raltetix.news.zsluancheng.bean.news.PraiseJsonResult;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.PhotoImageView;
import com.raltetix.news.zsluancheng.view.PhotosGallery;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.FileUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PhotoNewsActivity extends BaseActivity {
	private PhotosGallery mMygalleay;
	private TextView mTextViewCount; // 图片张数
	private TextView mTextViewTitle; // 标题
	private TextView mTextViewInfo; // 描述
	private QQAuth mQQAuth;
	private ImageView mImageViewShare, mImageViewDownload, mImageViewCollect,
			mImageViewComment;
	private ImageButton mImageViewDelete;
	PhotoImageView mPhotoImageView;
	/**
	 * Local cache path of the selected image: CACHE_PATH, a separator, then the file name that
	 * FileUtils derives from the image URL. It is written by the selection listener and by getView
	 * for the selected position. It is read by the download handler, the Weibo share intents and
	 * the shareToWX thumbnail.
	 */
	private String mPhotoUrl;
	private Tencent mTencent;
	private String mNewsTitle;
	private final int SEND_REQUEST_CODE = 1;
	private final int COMMENT_REQUEST_CODE = 101;
	/**
	 * Turned on in GetNewsPhotoContentTask.onPostExecute whether or not any images came back. The
	 * favourite and download handlers check it and do nothing while it is false.
	 */
	private boolean mUpSuccessFlag = false;
	private String mColumnName;
	private long mColumnId;
	private LinearLayout mLyoutLy,mLyoutLyl;
	/**
	 * Reads mNewsPhotoList on every call, so after the list reference is swapped,
	 * notifyDataSetChanged is what makes the gallery pick up the new count.
	 */
	private MyGalleryAdapter mAdapter;
	private AlertDialog mAlertDialog;
	private Article mArticle;
	private int mModuleId;
	private IWXAPI api;
	private EditText edit_content;
	private NewsPhotoDao mNewsPhotoDao;
	/**
	 * Holds only the startup lookup; after that the collect button's tag carries the current
	 * favourite state.
	 */
	private boolean isFavorite; // 记录此新闻是否收藏
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);
	/**
	 * Empty until the load task replaces the reference with the fetched list, so the adapter
	 * reports zero items before then.
	 */
	private List<NewsPhoto> mNewsPhotoList  = new NewsPhotoList();
	private ImageView list_pinlun,picture_zan;
	private Boolean mMygalleayFlg = true;
	private ImageView psback,testsize;
	/**
	 * One field is reused for both the font popup and the share popup. Each open overwrites it,
	 * and the dismiss handlers act on whichever popup was created last.
	 */
	private PopupWindow pw;
	private QQShare mQQShare=null;
	/**
	 * 1 means large text (26), 2 medium (18), 3 small (10). It mirrors the size the font popup
	 * last applied.
	 */
	private int mFontSize = 2;
	private boolean isFirstFont = true;
	/**
	 * The order matters. initDB must run before the load task because the task saves through
	 * mNewsPhotoDao. initData must run before everything else because almost every method reads
	 * mArticle. initView must run before registerListener, which attaches to the views it finds.
	 * queryNewFavorite sets the tag that collectionNews later reads.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturesfordetails_layout);
		// The WeChat API handle is kept in a field. The share handlers use it to check whether
		// WeChat is installed and to send requests.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		initDB();
			initData();
			initView();
			registerListener();
			// Started after the adapter is attached, so the task's notifyDataSetChanged reaches
			// the gallery.
			new GetNewsPhotoContentTask().execute();
		queryNewFavorite(); // 初始化时查一次是否收藏
	}

	/**
	 * 初始化数据库
	 */
	private void initDB() {
		try {
			// If DAO creation throws, the error is only printed and mNewsPhotoDao stays null.
			mNewsPhotoDao = new NewsPhotoDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 此页涉及的功能模块：栏目、文章
	 * 得到文章所属栏目的名称、ID和被点击文章的ID。ShowPhotoNewsActi点击后传到此页面
	 */
	private void initData() {
		// Missing extras fall back to 0 for the column and module ids. The column pair is later
		// sent with the favourite and download statistics.
		mColumnName  = getIntent().getStringExtra("INTENT_COLUMN_NAME");
		mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);

		// Every later step reads this article: its id, title, URL, description and image source.
		mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
		mModuleId = getIntent().getIntExtra("EXTRA_MODULE_ID", 0);
	}

	private void initView() {
		list_pinlun=(ImageView) this.findViewById(R.id.listview_pinlun);

		mImageViewDelete = (ImageButton) findViewById(R.id.picturesfordetails_delete);
		mImageViewCollect = (ImageView) findViewById(R.id.picturesfordetails_collect);
		mImageViewShare = (ImageView) findViewById(R.id.picturesfordetails_share);
		mImageViewDownload = (ImageView) findViewById(R.id.picturesfordetails_download);
		mImageViewComment = (ImageView) findViewById(R.id.picturesfordetails_comment);
		mTextViewTitle = (TextView) findViewById(R.id.picturesfordetails_title);
		mTextViewInfo = (TextView) findViewById(R.id.picturesfordetails_info);
		mTextViewCount = (TextView) findViewById(R.id.picturesfordetails_howmach);
		mLyoutLy=(LinearLayout) findViewById(R.id.ly);
		mLyoutLyl=(LinearLayout) findViewById(R.id.ly1);
		mMygalleay = (PhotosGallery) findViewById(R.id.picturesfordetails_gallery);
		mAdapter = new MyGalleryAdapter(this);
		mMygalleay.setAdapter(mAdapter);
		// The gallery is given the display width and the height minus the status bar. getView
		// builds each PhotoImageView from these sizes.
		mMygalleay.setScreenSize(Settings.DISPLAY_WIDTH,Settings.DISPLAY_HEIGHT-Settings.STATUS_BAR_HEIGHT);
		psback=(ImageView) findViewById(R.id.pict_psback);
		testsize=(ImageView) findViewById(R.id.pim_testsize);
		picture_zan=(ImageView) findViewById(R.id.picturesfor_zan);
		
		// Applies the stored description size once and derives mFontSize from it. A stored 26
		// gives 1, a stored 10 gives 3, and anything else, such as 18, gives 2. The float is
		// compared with exact equality, so only those literal values map to 1 or 3.
		if(isFirstFont){
			isFirstFont = false;
			float strFont = AppContents.getPreferences().getbFont();
			mTextViewInfo.setTextSize(strFont);
			if(strFont == 26){//大 
				mFontSize = 1;
			}else if(strFont == 10){//小
				mFontSize = 3;
			}else{
				mFontSize = 2;
			}
		}
	}

	/**
	 * 注册控件事件监听器
	 */
	public void registerListener() {
		// The list is still empty here, so the counter reads "1/0" until a selection event fires
		// after the load.
		mTextViewCount.setText("1/" + mNewsPhotoList.size());
		mMygalleay
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The position is zero-based and shown one-based. The third of eight
						// images, for example, shows "3/8". The description and the cached path
						// are refreshed together with the counter.
						mTextViewCount.setText(arg2 + 1 + "/"
								+ mNewsPhotoList.size());
						mTextViewInfo.setText(mNewsPhotoList.get(
								arg2).getDescription());
						mPhotoUrl = Settings.CACHE_PATH
								+ File.separator
								+ FileUtils.getFileFullNameByUrl(mNewsPhotoList.get(
										arg2).getImageSrc());
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		
		this.list_pinlun.setOnClickListener(new View.OnClickListener() {  //评论列表
			@Override
			public void onClick(View v) {
				// When the user is not logged in, isLogin itself opens the login screen and
				// returns false, so the comment list is not opened. The user has to tap again
				// after logging in.
				boolean islogin=isLogin();
				if(islogin){
					Intent intent=new Intent(PhotoNewsActivity.this, FreshCommentList.class);
					intent.putExtra("Id",mArticle.getId());
					PhotoNewsActivity.this.startActivity(intent);
				}
				
			}
		});
		
		// Sends a praise request on every tap, with no login check; the current session id and
		// user id go with it.
		this.picture_zan.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				new PraiseTask().execute();
			}
		});
		
		this.psback.setOnClickListener(new View.OnClickListener() {	//返回按钮
			@Override
			public void onClick(View v) {
					PhotoNewsActivity.this.finish();
			}
		});
		this.testsize.setOnClickListener(new View.OnClickListener() {	//字体大小按钮
			@Override
			public void onClick(View v) {	
				// Builds a fresh font-size popup on each tap and replaces pw with it.
				View contentView = getLayoutInflater().inflate(  
			                R.layout.setingphoto_textsize, null);  
				pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,  
		                ViewGroup.LayoutParams.WRAP_CONTENT);  
				pw.setFocusable(true);  
		        // Giving the focusable popup a background drawable lets it close on an outside
		        // touch or the back key.
		        pw.setBackgroundDrawable(new BitmapDrawable()); 
		        int[] location = new int[2];  
		        testsize.getLocationInWindow(location);  
		        int x = location[0]-650;  
		        int y = location[1]-500; 
		        // Anchored at the bottom centre of the window, raised 120 px from the bottom edge.
		        pw.showAtLocation(testsize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
		        AnimationSet set = new AnimationSet(false);  
		        //透明度渐变
		        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.f);  
		        alpha.setDuration(200);  
		        //伸缩变化
		        ScaleAnimation scale = new ScaleAnimation(0.f, 1.f, 1.f, 1.f, Animation.RELATIVE_TO_SELF, 0.f,  
		                Animation.RELATIVE_TO_SELF, 0.5f);  
		        scale.setDuration(200);  
		        set.addAnimation(alpha);  
		        set.addAnimation(scale);
		        contentView.startAnimation(set);
		        
		        /*设置tools*/
		        final RelativeLayout mTextSize1 = (RelativeLayout)contentView.findViewById(R.id.ftext_type1);
		        final RelativeLayout mTextSize2 = (RelativeLayout)contentView.findViewById(R.id.ftext_type2);
				final RelativeLayout mTextSize3 = (RelativeLayout)contentView.findViewById(R.id.ftext_type3);
				if(mFontSize == 1 || mFontSize == 2){
				}
				// Each size option closes the popup, records its level in mFontSize, applies the
				// size to the description and stores it in preferences.
				mTextSize1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pw.dismiss();
						mFontSize = 1;
						mTextViewInfo.setTextSize(26);
						AppContents.getPreferences().photoFont(26);
					}
				});
				mTextSize2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pw.dismiss();
						mFontSize = 2;
						mTextViewInfo.setTextSize(18);
						AppContents.getPreferences().photoFont(18);
					}
				});
				mTextSize3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						pw.dismiss();
						mFontSize = 3;
						mTextViewInfo.setTextSize(10);
						AppContents.getPreferences().photoFont(10);
					}
				});
			}
		});
		mImageViewDelete.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				PhotoNewsActivity.this.finish();
			}
		});


		// The share button gets its listener here; the popup and the QQ share objects are only
		// built when it is clicked.
		sharedia();
		// Handled in onTouch and returns false, so the touch is not consumed. Before the load
		// finishes nothing happens. Afterwards each handled event logs a "02" statistics action
		// with the article's column and toggles the favourite.
		mImageViewCollect.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mUpSuccessFlag) {
					action("02", mColumnId, mColumnName);
					collectionNews();
				}
				return false;
			}
		});
		// Opens the bottom comment-input dialog.
		mImageViewComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImageDialog();
			}
		});
	}
	public void sharedia(){
		mImageViewShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The QQ auth, Tencent and QQShare objects are rebuilt on every open of the
					// share popup. shareToQQ relies on mQQShare and mTencent, so QQ sharing only
					// works after this popup has been opened.
					mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",PhotoNewsActivity.this);
					mQQShare = new QQShare(PhotoNewsActivity.this,mQQAuth.getQQToken());
					

					View contentView = getLayoutInflater().inflate(  
			                R.layout.activity_sharedialog, null);  
					pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,  
			                ViewGroup.LayoutParams.WRAP_CONTENT);  
					pw.setFocusable(true);  
			        pw.setBackgroundDrawable(new BitmapDrawable()); 
			        int[] location = new int[2];  
			        mImageViewShare.getLocationInWindow(location);  
			        int x = location[0]-80;  
			        int y = location[1]-80; 
			        // Placed like the font popup, with the same fade and horizontal-grow
			        // animation.
			        pw.showAtLocation(mImageViewShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
			        AnimationSet set = new AnimationSet(false);  
			        //透明度渐变
			        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.f);  
			        alpha.setDuration(200);  
			        //伸缩变化
			        ScaleAnimation scale = new ScaleAnimation(0.f, 1.f, 1.f, 1.f, Animation.RELATIVE_TO_SELF, 0.f,  
			                Animation.RELATIVE_TO_SELF, 0.5f);  
			        scale.setDuration(200);  
			        set.addAnimation(alpha);  
			        set.addAnimation(scale);
			        contentView.startAnimation(set);

					 
					
					final ImageView shut_share=(ImageView) contentView.findViewById(R.id.shut_sharelog);
					shut_share.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pw.dismiss();
						}
					});
					RelativeLayout weixin_item=(RelativeLayout) contentView.findViewById(R.id.weixin_click);		
					weixin_item.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pw.dismiss();
							 // Both WeChat targets first check that WeChat is installed and show a
							 // toast when it is not. Only the installed case logs a "03" action
							 // with a channel number and label in place of a column, then shares:
							 // 0 sends to a chat, 1 to the timeline.
							 if (!api.isWXAppInstalled())
				             { 
				                 Toast.makeText(PhotoNewsActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
				             }else{
				            	 action("03", Long.parseLong("4"), "微信");
				    			 shareToWX(0);
				             }
						}
					});
					RelativeLayout weixin_quan=(RelativeLayout) contentView.findViewById(R.id.weixin_penyou);				
					weixin_quan.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pw.dismiss();
						    if (!api.isWXAppInstalled())
						     {
						         Toast.makeText(PhotoNewsActivity.this, "不支持朋友圈分享", Toast.LENGTH_SHORT).show();
						     }else{
						    	 action("03", Long.parseLong("5"), "朋友圈");
								 shareToWX(1);
						     }
						}
					});
					RelativeLayout qqitem_haoyou=(RelativeLayout) contentView.findViewById(R.id.qq_haoyou);
					// The QQ targets log their channel and call shareToQQ: 0 shares to a friend, 1
					// to QQ zone.
					qqitem_haoyou.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pw.dismiss();
							action("03", Long.parseLong("6"), "QQ好友");
							shareToQQ(0);
						}
					});
					RelativeLayout qq_space=(RelativeLayout) contentView.findViewById(R.id.kongjian_qq);
					qq_space.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pw.dismiss();
							action("03", Long.parseLong("7"), "QQ空间");
							shareToQQ(1);
						}
					});
					RelativeLayout weibo_sina=(RelativeLayout) contentView.findViewById(R.id.sina_weibo);
					weibo_sina.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pw.dismiss();
							action("03", Long.parseLong("1"), "新浪");
							// Both Weibo entries open ShareNewsActivity with the article title and
							// URL, NEWS_TYPE 0 and the cached photo path. Only SHARE_ADDRESS
							// differs between them: 0 here, 1 for the second entry.
							Intent intent = new Intent();
			        		intent.setClass(PhotoNewsActivity.this, ShareNewsActivity.class);	
			        		intent.putExtra("NEWS_TITLE", mArticle.getTitle());
							intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());// mNewsAddress 文章地址
							intent.putExtra("NEWS_TYPE", 0);
							intent.putExtra("SHARE_ADDRESS", 0);
							intent.putExtra("PHOTO_NEWS_URL", mPhotoUrl);
							startActivity(intent);
						}
					});
					RelativeLayout weibo_tlun=(RelativeLayout) contentView.findViewById(R.id.weibo_tunxun);
					weibo_tlun.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pw.dismiss();
							action("03", Long.parseLong("3"), "腾讯");
							Intent intent = new Intent();
			        		intent.setClass(PhotoNewsActivity.this, ShareNewsActivity.class);	
			        		intent.putExtra("NEWS_TITLE", mArticle.getTitle());
							intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());// mNewsAddress 文章地址
							intent.putExtra("NEWS_TYPE", 0);
							intent.putExtra("SHARE_ADDRESS", 1);
							intent.putExtra("PHOTO_NEWS_URL", mPhotoUrl);
							startActivity(intent);
						}
					});
				
			}
		});
	}
	/**
	 * 分享对话框
	 */
	@SuppressWarnings("static-access")
	protected void Sharedialog1() {
		// Offers the same share targets as the popup in sharedia, but in a Dialog sized from the
		// display, and it rebuilds the QQ objects the same way first.
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",PhotoNewsActivity.this);
		mQQShare = new QQShare(PhotoNewsActivity.this,mQQAuth.getQQToken());
		
		
		final Dialog dialog=new Dialog(PhotoNewsActivity.this,R.style.dia);
			dialog.setContentView(R.layout.activity_sharedialog);
			dialog.setCancelable(true);
			WindowManager m = getWindowManager();  
			Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
			// On a 1080 × 1920 display, for example, the dialog becomes 972 px wide and 864 px
			// tall.
			p.height = (int) (d.getHeight() * 0.45);   //高度设置为屏幕的0.45
			p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
			dialog.getWindow().setAttributes(p);
			dialog.show();
			
			final ImageView shut_share=(ImageView) dialog.findViewById(R.id.shut_sharelog);
			shut_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			RelativeLayout weixin_item=(RelativeLayout) dialog.findViewById(R.id.weixin_click);		
			weixin_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					 if (!api.isWXAppInstalled())
		             { 
		                 Toast.makeText(PhotoNewsActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
		             }else{
		            	 action("03", Long.parseLong("4"), "微信");
		    			 shareToWX(0);
		             }
				}
			});
			RelativeLayout weixin_quan=(RelativeLayout) dialog.findViewById(R.id.weixin_penyou);				
			weixin_quan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				    if (!api.isWXAppInstalled())
				     {
				         Toast.makeText(PhotoNewsActivity.this, "不支持朋友圈分享", Toast.LENGTH_SHORT).show();
				     }else{
				    	 action("03", Long.parseLong("5"), "朋友圈");
						 shareToWX(1);
				     }
				}
			});
			RelativeLayout qqitem_haoyou=(RelativeLayout) dialog.findViewById(R.id.qq_haoyou);
			qqitem_haoyou.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					action("03", Long.parseLong("6"), "QQ好友");
					shareToQQ(0);
				}
			});
			RelativeLayout qq_space=(RelativeLayout) dialog.findViewById(R.id.kongjian_qq);
			qq_space.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					action("03", Long.parseLong("7"), "QQ空间");
					shareToQQ(1);
				}
			});
			RelativeLayout weibo_sina=(RelativeLayout) dialog.findViewById(R.id.sina_weibo);
			weibo_sina.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					action("03", Long.parseLong("1"), "新浪");
					Intent intent = new Intent();
	        		intent.setClass(PhotoNewsActivity.this, ShareNewsActivity.class);	
	        		intent.putExtra("NEWS_TITLE", mArticle.getTitle());
					intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());// mNewsAddress 文章地址
					intent.putExtra("NEWS_TYPE", 0);
					intent.putExtra("SHARE_ADDRESS", 0);
					intent.putExtra("PHOTO_NEWS_URL", mPhotoUrl);
					startActivity(intent);
				}
			});
			RelativeLayout weibo_tlun=(RelativeLayout) dialog.findViewById(R.id.weibo_tunxun);
			weibo_tlun.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					action("03", Long.parseLong("3"), "腾讯");
					Intent intent = new Intent();
	        		intent.setClass(PhotoNewsActivity.this, ShareNewsActivity.class);	
	        		intent.putExtra("NEWS_TITLE", mArticle.getTitle());
					intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());// mNewsAddress 文章地址
					intent.putExtra("NEWS_TYPE", 0);
					intent.putExtra("SHARE_ADDRESS", 1);
					intent.putExtra("PHOTO_NEWS_URL", mPhotoUrl);
					startActivity(intent);
				}
			});
	}

	/**
	 * 是否登录
	 */
	private boolean isLogin() {
		// A user counts as logged in when the session id is non-null and non-empty. Otherwise the
		// method starts LoginActivity for result with request code 0 and a slide-up transition,
		// and returns false so the caller stops.
		boolean isLogin = false;
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			isLogin = true;
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return isLogin;
	}

	/**
	 * 评论对话框
	 */
	@SuppressWarnings("static-access")
	private void showImageDialog() {
		// A full-width dialog pinned to the bottom that does not close on an outside touch, so
		// typed text survives a stray tap.
		final Dialog dialog=new Dialog(PhotoNewsActivity.this,R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);	//按后边界不消失
		View view=getLayoutInflater().inflate(R.layout.layoutlog_item_text, null);
		dialog.setContentView(view);
		Window win = dialog.getWindow();
		win.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); // 设置宽度
		win.setGravity(Gravity.BOTTOM); // 设置显示位置
		TextView fCancele=(TextView) dialog.findViewById(R.id.dia_fcell);  //取消键监听
		fCancele.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView send_comment = (TextView)dialog.findViewById(R.id.videosend_comments);  //发送评论
		// Stored in a field because SubmitCommentTask reads the text in the background and clears
		// it afterwards. Each dialog opening replaces the reference.
		edit_content = (EditText)dialog.findViewById(R.id.comment_getcontent);
		send_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				// Login is checked at send time. The trimmed text must be non-empty, otherwise a
				// hint toast is shown and nothing is sent.
				boolean islogin=isLogin();
				if(islogin){
					 String msg=edit_content.getText().toString().trim();
					 int length=msg.getBytes().length;
					 if(msg!=null && msg.length()>0){
							new SubmitCommentTask().execute();
					 }else{
							Toast.makeText(getApplicationContext(),
									getResources().getText(R.string.needcentpn),
									Toast.LENGTH_SHORT).show();
					 }
					
				}
				
			}
		});
		dialog.show();
	}

	/**
	 * 收藏
	 */
	private void collectionNews() {
		// Decides by the button tag that setCollectionButtonState wrote. Not favourited stores the
		// article together with its module id; favourited deletes it by article id. The toast and
		// the button update happen even when the database call throws.
		if (!(Boolean) mImageViewCollect.getTag()) {
			try {
				FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(
						getHelper());
				favoriteNewsDao.create(mArticle, mModuleId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.collection_success),
					Toast.LENGTH_SHORT).show();
			setCollectionButtonState(true);
		} else {
			try {
				FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(
						getHelper());
				favoriteNewsDao.delete(mArticle.getId());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.cancel_collection),
					Toast.LENGTH_SHORT).show();
			setCollectionButtonState(false);
		}
	}

	/**
	 * 查询是否收藏
	 */
	private void queryNewFavorite() {
		// If the lookup throws, isFavorite keeps its default false and the button shows the
		// not-favourited image.
		try {
			FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
			isFavorite = favoriteNewsDao.isExists(mArticle.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		setCollectionButtonState(isFavorite);
	}

	/**
	 * 设置收藏按钮状态
	 * 
	 * @param isCollected
	 *            是收藏
	 */
	private void setCollectionButtonState(boolean isCollected) {
		if (isCollected) {
			mImageViewCollect.setImageResource(R.drawable.shouc);
		} else {
			mImageViewCollect
					.setImageResource(R.drawable.pictuersfordetails_s);
		}
		// This tag is what collectionNews reads to decide between adding and removing the
		// favourite.
		mImageViewCollect.setTag(isCollected);
	}

	/**
	 * 加载相册列表的任务
	 * 
	 */
	class GetNewsPhotoContentTask extends
			AsyncTask<Void, Void, List<NewsPhoto>> {
		@Override
		protected List<NewsPhoto> doInBackground(Void... params) {
			// Runs on a worker thread. It requests the image list for the article id, stamps each
			// returned photo with the article id and an empty uid, saves it through mNewsPhotoDao,
			// and returns the list. An empty or null response leaves the shown list untouched.
			List<NewsPhoto> result = null;
			boolean localData = false;
			try {
				if (localData && result.size() > 0) {	//如果与本地有数据
					mNewsPhotoList.clear();
				} else {
					// 执行访问
			 		JSONAccessor accessor = new JSONAccessor(PhotoNewsActivity.this, 2);
			 		Object param = new Object();
					//执行请求
			 		result = accessor.execute("http://cmsuiv3.example/api/Article/GetArticleForImages?id="+mArticle.getId(), param, NewsPhotoList.class);
					if(result!=null && result.size() > 0){
						for(NewsPhoto _newsPhoto : result){
							_newsPhoto.setNewsId(mArticle.getId());	//设置所属新闻ID
							_newsPhoto.setPhotoUid("");	//手动初始化为空
							mNewsPhotoDao.createOrUpdate(_newsPhoto);
						}
						// The current list is emptied only after a non-empty result has been
						// saved; onPostExecute then replaces the reference.
						mNewsPhotoList.clear();
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		}
		/**
		 * Runs on the UI thread. A non-empty result becomes the gallery's list. The adapter is
		 * notified and the success flag is set in every case, which turns on the favourite and
		 * download handlers even when nothing loaded.
		 */
		protected void onPostExecute(List<NewsPhoto> result) {
			if(result!=null && result.size() > 0){
				mNewsPhotoList = result;
			}
			mAdapter.notifyDataSetChanged();	//更新 item 数量
			mUpSuccessFlag = true;	//全局变量：获取图片地址数据成功标志
		}
	}

	/**
	 * gallery的适配器
	 * 
	 */
	public class MyGalleryAdapter extends BaseAdapter {
		/**
		 * Gallery adapter over the activity's mNewsPhotoList; counts and items always come from
		 * the current list reference.
		 */
		private Context context;

		public MyGalleryAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return mNewsPhotoList.size();
		}

		public Object getItem(int position) {
			return mNewsPhotoList.get(position);
		}

		/**
		 * The item id is simply the position.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds or reuses a PhotoImageView, shows the default image at once and lets
		 * CacheImageLoader swap in the real bitmap. When the view is for the selected position,
		 * mPhotoUrl is refreshed first, so sharing and download follow the visible image.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// mPhotoImageView is an activity field that is overwritten on every call, so it always
			// points at the view built last.
			mPhotoImageView = null;
			// 通过图片的路径名称得到分享微信的图片和下载图片
			if (mNewsPhotoList!=null && mNewsPhotoList.size() > 0
					&& position == mMygalleay.getSelectedItemPosition()) {
				mPhotoUrl = Settings.CACHE_PATH
						+ File.separator
						+ FileUtils.getFileFullNameByUrl(mNewsPhotoList.get(
								position).getImageSrc());
			}
			// A recycled view is reused as is; only a new view gets a fill-parent layout and the
			// gallery's screen size.
			if (convertView == null) {
				mPhotoImageView = new PhotoImageView(context,
						mMygalleay.getScreenWidth(),
						mMygalleay.getScreenHeight());
				Gallery.LayoutParams layout = new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
				mPhotoImageView.setLayoutParams(layout);
			} else {
				mPhotoImageView = (PhotoImageView) convertView;
			}
			mPhotoImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.default_image)); // 设置默认显示的图片
			// 根据地址，把图片加载出来
			mCacheImageLoader.loadImage(mNewsPhotoList.get(position)
					.getImageSrc(), mPhotoImageView, false,
					new ImageLoader.OnLoadListener() {
						public void onLoad(final Bitmap bitmap,
								final View targetView) {
							((PhotoImageView) targetView)
									.setImageBitmap(bitmap);
							// Every finished image load re-attaches the download listener. The
							// listener acts on mPhotoUrl, so it copies the selected image, not
							// necessarily the one this callback loaded.
							mImageViewDownload
									.setOnTouchListener(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View v,
												MotionEvent event) {
											// The "04" statistics action is logged on every
											// handled touch, even before the load flag is set.
											action("04", mColumnId, mColumnName);
											if (mUpSuccessFlag) {
												File mySrcFile = new File(Settings.CACHE_PATH, FileUtils
														.getFileFullNameByUrl(mPhotoUrl));
												File myDestFile = new File(Settings.DOWNLOAD_PATH, FileUtils
														.getFileFullNameByUrl(mPhotoUrl));
												// 判断文件是否存在
												if (!myDestFile.exists()) {
													FileUtils.copyFile(mySrcFile, myDestFile);
													Uri localUri = Uri.fromFile(myDestFile);
													Intent localIntent = new Intent(
															Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,localUri);
													sendBroadcast(localIntent);
													Toast.makeText(PhotoNewsActivity.this,
															R.string.download_success,
															Toast.LENGTH_SHORT).show();
												} else {
													Toast.makeText(PhotoNewsActivity.this,
															R.string.download_failed,
															Toast.LENGTH_SHORT).show();
												}
											}
											return false;
										}
									});
						}
					});
			return mPhotoImageView;
		}
	}

	/**
	 * Posts the typed comment while a non-cancelable progress dialog is showing. The result's
	 * Result string decides between the success path and the server's message.
	 */
	private class SubmitCommentTask extends
			AsyncTask<Void, Void, NewsCommentResult> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			// 显示发送中对话框
			mProgressDialog = new ProgressDialog(PhotoNewsActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog
					.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		@Override
		protected NewsCommentResult doInBackground(Void... params) {
			// The comment goes in with the article id as both idx and article id, the user id cast
			// to int, the session token, flow and floor set to 0, and type 4.
			JSONAccessor Accessor = new JSONAccessor(PhotoNewsActivity.this, 1);
			EditCommentParam param = new EditCommentParam();
				param.setIdx(mArticle.getId());
				param.setDetail(edit_content.getText().toString().trim());
				param.setU_Id((int)AppContents.getUserInfo().getUserId());	
				param.setToken(AppContents.getUserInfo().getSessionId());
				param.setNid(Integer.parseInt("8646"));
				param.setArticleId(mArticle.getId());
				param.setFlowIdx(0);
				param.setFloorIdx(0);
				param.setTypeValue(4L);
			NewsCommentResult results = Accessor.execute(
					"https://cmswebv3.example/api/Article/Comment", param, NewsCommentResult.class);
			if(results==null){
				results = null;
			}
			return results;
		}
		@Override
		protected void onPostExecute(NewsCommentResult result) {
			// The progress dialog is dismissed before the branches, so it closes whether the
			// request succeeded, was refused or returned nothing.
			mProgressDialog.dismiss();
			if (result != null) {
				if ("true".equals(result.getResult())) {
						Toast.makeText(PhotoNewsActivity.this,"评论成功", Toast.LENGTH_SHORT).show();
						// Only the exact string "true" counts as success; the input is then
						// cleared and loses focus.
						edit_content.setText("");
						edit_content.clearFocus();
				} else {
					Toast.makeText(PhotoNewsActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(PhotoNewsActivity.this, "服务器请求失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}


	// /////////////////////////////////// 统计相关代码 开始
	// ///////////////////////////////////////////////////////////
	private void action(String actionType, long _columnIdx, String _columnName) {
		// Builds one statistics record and sends it through ActionTask. In this file the action
		// types are "02" for favourite, "03" for share and "04" for download. The article id fills
		// both the article and table fields, and the image flag is always "1".
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setDeviceKey(getDeviceId_2());
		actionParam.setActionType(actionType);
		actionParam.setArticleIdx(String.valueOf(mArticle.getId()));
		actionParam.setIsImage("1");
		actionParam.setTitle(mArticle.getTitle());
		actionParam.setColumnName(_columnName);
		actionParam.setColumnIdx(_columnIdx);
		// The module is "02" only when the launching module id equals the service_module view id;
		// otherwise it is "01".
		if (mModuleId == R.id.service_module) {
			actionParam.setModelIdx("02");
		} else {
			actionParam.setModelIdx("01");
		}
		actionParam.setTableIdx(String.valueOf(mArticle.getId()));

		new ActionTask(this).execute(actionParam);
	}

	/*
	 * 统计需要的方法
	 */
	private String getDeviceId_2() {
		// Uses the telephony device id when one is available. When it is null, a fixed string of
		// fifteen zeros is used, so all such devices report the same key.
		String deviceId = null ;
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(tm.getDeviceId() != null){
			deviceId = tm.getDeviceId();//获得设备ID 
		}else{
			deviceId = "000000000000000"; //平板获取为空的时候默认假数据
		}
		return deviceId;
	}

	// ///////////
	// / 分享添加
	// ////////////////

	public void shareToWX(int type) {
		// Shares the article as a web page to WeChat, either to a chat or to the timeline, with
		// the title, a shortened description and a thumbnail.
		WXWebpageObject webpage = new WXWebpageObject();
		String url =mArticle.getUrl();
		// Everything from the first ".xml" onward is replaced by ".html". For example,
		// "news/123.xml" becomes "news/123.html"; a URL without ".xml" is left as is.
		int a = url.indexOf(".xml");
		if(a != -1){
			char[] buf = new char[a];
			url.getChars(0, a, buf, 0);
			url = String.valueOf(buf) +".html";
		}
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mArticle.getTitle();
		String mNewsContent = mArticle.getDescription();
		// A description longer than 116 chars is replaced by chars 1 through 116 plus "...". A
		// 200-char description, for example, becomes 116 chars followed by the ellipsis. A null
		// description is passed through.
		if(mNewsContent != null && mNewsContent.length() > 116){
			mNewsContent =  mNewsContent.substring(1, 117)+"...";
		}
		msg.description = mNewsContent;
		// With a cached image, a bounds-only decode reads the size first. The sample size is then
		// ceil(longer side / 100) when that side is at least 100. A 1024 × 768 image gives
		// ceil(10.24) = 11; the decoder may round this down to a power of two. Without a cached
		// file, the launcher icon is used.
		if(mPhotoUrl != null && mPhotoUrl.length() > 0 && new File(mPhotoUrl).exists()){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap bim = BitmapFactory.decodeFile(mPhotoUrl, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			if (options.outWidth > options.outHeight) {
				if (options.outWidth >= 100) {
					options.inSampleSize = (int) Math.ceil(options.outWidth / 100.0);
				}
			} else {
				if (options.outHeight >= 100) {
					options.inSampleSize = (int) Math.ceil(options.outHeight / 100.0);
				}
			}
			int inSampleSize = options.inSampleSize;
			bim = BitmapFactory.decodeFile(mPhotoUrl, options);
			// The decoded bitmap is recycled inside bmpToByteArray once its PNG bytes are taken.
			msg.thumbData = bmpToByteArray(bim, true);
		}else{
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			msg.thumbData = bmpToByteArray(thumb, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is "webpage" followed by the current millisecond count.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if(type == 0){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// sendReq returning false is the only failure reported here; it shows an error toast.
		boolean ret = api.sendReq(req);
		if(ret == false){
			Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Compresses the bitmap to PNG, where the quality value 60 has no effect because PNG is
	 * lossless. With needRecycle true the bitmap is recycled right after compression, so callers
	 * must not use it afterwards.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private String buildTransaction(final String type) {
		// A null type yields just the millisecond count; any other type is used as a prefix to it.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Shares the article to a QQ friend (type 0) or to QQ zone (any other type). It uses the
	 * mQQShare and mTencent objects that the share popup created.
	 */
	public void shareToQQ(int type){
		final Bundle params = new Bundle();
		String strTitle =mArticle.getTitle();
		String strUrl = mArticle.getUrl();
		String strSummary ;	
		// Same ".xml" to ".html" rewrite as in shareToWX.
		int a = strUrl.indexOf(".xml");
		if(a != -1){
			char[] buf = new char[a];
			strUrl.getChars(0, a, buf, 0);
			strUrl = String.valueOf(buf) +".html";
		}
		// A summary longer than 40 chars becomes chars 1 through 36 plus "...". A null description
		// throws inside the try, and the title is used as the summary instead.
		try {
			strSummary=mArticle.getDescription();
			if(strSummary.length()>40){
				strSummary=strSummary.substring(1, 37)+"...";
			}
		} catch (NullPointerException e) {
			strSummary =mArticle.getTitle();
			e.printStackTrace();
		}
		String strImageUrl = mArticle.getImgSrc();
		if(strImageUrl != null && strImageUrl.length() > 0){
			strImageUrl.length();
		}
	
		if(strImageUrl != null && !strImageUrl.startsWith("http://")){//传进来的图片地址可能不带http开头，补全 
			strImageUrl = "http://cmsuiv3.example"+strImageUrl;
		}
		if(type==0){
			params.putString("title",strTitle);
			params.putString("targetUrl",strUrl);
			params.putString("summary", strSummary);
			params.putString("imageUrl", strImageUrl);
			params.putInt("req_type", 1);
			params.putInt("cflag", 0);
			mQQShare.shareToQQ(this, params, new IUiListener() {
				@Override
				public void onComplete(Object arg0) {
					 Toast.makeText(PhotoNewsActivity.this, "已成功分享至QQ好友", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onError(UiError arg0) {
					 Toast.makeText(PhotoNewsActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onCancel() {
				}
			});
		}else{
			//在QQ空间发布
			params.putInt("req_type", 1);
			params.putString("title",strTitle);
			params.putString("summary", strSummary);
			params.putString("targetUrl", strUrl);
			// QQ zone takes a list of image URLs, so the single image is wrapped in a list, and
			// only when a path is present.
			if(strImageUrl != null && strImageUrl.length() > 0){
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(strImageUrl);
				params.putStringArrayList("imageUrl", imageUrls);
			}
			 mTencent.shareToQzone(this, params, new IUiListener() {
		            @Override
		            public void onComplete(Object arg0) {
		                Toast.makeText(PhotoNewsActivity.this, "已成功分享至QQ空间", Toast.LENGTH_SHORT).show();
		            }
		            @Override
		            public void onError(UiError arg0) {
		                Toast.makeText(PhotoNewsActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
		            }
		            @Override
		            public void onCancel() {}
		        });
		}
	}
	// //////////////////////////////// 分享相关代码 结束
	// ///////////////////////////////////////////////////////////

	// ////////////////////////////////统计相关代码 结束
	// ///////////////////////////////////////////////////////////
	/**
	 * 点赞
	 *
	 */
	private class PraiseTask extends AsyncTask<URL, Void, PraiseJsonResult> {
		/**
		 * Sends a praise for the article with type 4, the user id as a string, the session token
		 * and the device key. An article id outside int range makes the Integer.parseInt call
		 * throw.
		 */
		@Override
		protected PraiseJsonResult doInBackground(URL... params) {
			// 执行访问
			JSONAccessor accessor = new JSONAccessor(PhotoNewsActivity.this, 1);
			//请求参数
			PraiseParam InfoParam = new PraiseParam();
			InfoParam.setTypeValue(4);
			InfoParam.setTypeIndex(Integer.parseInt(String.valueOf(mArticle.getId())));
			InfoParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			InfoParam.setToken(AppContents.getUserInfo().getSessionId());
			InfoParam.setDeviceKey(getDeviceId_2());
			//执行请求
			PraiseJsonResult JsonResult = accessor.execute("https://cmswebv3.example/api/Article/PostArticleZambia", InfoParam,PraiseJsonResult.class);
			return JsonResult;
		}
		@Override
		protected void onPostExecute(PraiseJsonResult result) {
			super.onPostExecute(result);
			// A null result ends the task silently. Otherwise the server's message is toasted
			// whether Result is true or false.
			if (result == null) {
				return;
			}
			if (result.Result) {
				Toast.makeText(PhotoNewsActivity.this, result.Message, Toast.LENGTH_SHORT).show();;
			} else {
				Toast.makeText(PhotoNewsActivity.this, result.Message, Toast.LENGTH_SHORT).show();;
			}
		}
	}

}
