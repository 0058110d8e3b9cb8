package com.velletro.polaris.gameturbo.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velletro.polaris.gameturbo.R;

/**
 * Plays the shutter animations as a process-wide singleton. The animations and the views they act
 * on are static, so all callers share one set of them.
 */
public class ShutterController {

	/**
	 * Stays null until CreateInstance or getInstance(Context) runs. getInstance() returns it as is
	 * and can give null.
	 */
	private static ShutterController instance;
	private static Context appContext;

	/**
	 * One Animation object is reused for every call. setAnimationListener replaces the previous
	 * listener, so only the latest call's listener receives callbacks.
	 */
	private static Animation downAnimation;
	private static Animation upAnimation;
	
	/** 영구 저장된 animation listener들과 공유하는 view들. */
	static ViewGroup topGroup; 
	/**
	 * The listeners read these fields when their callbacks fire, not when they are created. A
	 * later call made before an earlier animation ends redirects that earlier animation's
	 * end-of-run hiding to the newly passed views.
	 */
	static ViewGroup bottomGroup;
	static View topView;
	static View bottomView;

	/** app start 시 쓰이는 animation들 */
	private static Animation appStartUpAnimation;
	private static Animation appStartDownAnimation;
	
	/** app start 시 영구 저장된 animation listener들과 공유하는 view들. */
	static View appTopView;
	static View appBottomView;

	/**
	 * 생성자.
	 */
	public ShutterController() {

	}

	/**
	 * 인스턴스 생성.
	 * 
	 * @param context
	 *            Context
	 * @return instance
	 */
	public static ShutterController CreateInstance(Context context) {
		// Only the first call loads the animations and keeps its context. Later calls ignore the
		// context argument.
		if (instance == null) {
        	appContext = context;
        	downAnimation = AnimationUtils.loadAnimation(appContext, R.anim.down_anim); 
        	upAnimation = AnimationUtils.loadAnimation(appContext, R.anim.up_anim);
        	appStartDownAnimation = AnimationUtils.loadAnimation(appContext, R.anim.down_appstart_anim); 
        	appStartUpAnimation = AnimationUtils.loadAnimation(appContext, R.anim.up_appstart_anim);
        	
            // The instance is assigned only after all four animations are loaded, so a non-null
            // instance means they are ready.
            instance = new ShutterController();
        }
		return instance;
	}

	/**
	 * instance를 반환한다.
	 * 
	 * @return instance ShutterController.
	 */
	public static ShutterController getInstance() {
		return instance;
	}

	/**
	 * instance를 반환한다.
	 * 
	 * @param context
	 * @return instance ShutterController.
	 */
	public static ShutterController getInstance(Context context) {
		// Delegates so that the animations are loaded exactly once, by the same path as
		// CreateInstance.
		if (instance == null) {
			ShutterController.CreateInstance(context);
		}
		return instance;
	}
	
	/**
	 * Shutter Animation
	 */
	public void ShutterAnimation() {
	}
	
	

	/**
	 * Animation 시작 - Dialog Dismiss.
	 * @param _top_group <ViewGroup> top
	 * @param _bottom_group <ViewGroup> bottom
	 * @param di <Dialog>
	 */
	public void StartShuttingDown_Dialog(
			ViewGroup _top_group, ViewGroup _bottom_group, Dialog di) {
		topGroup = _top_group;
		bottomGroup = _bottom_group;
		
		topGroup.startAnimation(downAnimation);
        // Setting the listener after startAnimation still catches onAnimationStart, because
        // startAnimation only schedules the animation for the next draw.
        downAnimation.setAnimationListener(new DialogDismissListener(this, di));
	}
	
	/**
	 * Animation 시작.
	 * @param _top_group <ViewGroup> top
	 * @param _bottom_group <ViewGroup> bottom
	 */
	public void StartShuttingDown(ViewGroup _top_group, ViewGroup _bottom_group) {
		topGroup = _top_group;
		bottomGroup = _bottom_group;
		
		topGroup.startAnimation(downAnimation);
        downAnimation.setAnimationListener(new ViewGroupHideListener(this));
	}
	
	/**
	 * Animation 시작.
	 * @param _top_view <View> top
	 * @param _bottom_group <ViewGroup> bottom
	 */
	public void StartShuttingDown(View _top_view, ViewGroup _bottom_group) {
		topView = _top_view;
		bottomGroup = _bottom_group;
		
		topView.startAnimation(downAnimation);
        downAnimation.setAnimationListener(new ViewHideListener(this));
	}
	
	/**
	 * Animation 시작.
	 * @param _top_view <View> top
	 * @param _bottom_view <View> bottom
	 */
	public void StartShuttingDown(View _top_view, View _bottom_view) {
		topView = _top_view;
		bottomView = _bottom_view;
		
		topView.startAnimation(downAnimation);
        downAnimation.setAnimationListener(new ViewPairHideListener(this));
	}
	
	/**
	 * Animation 시작.
	 * @param _top_group <ViewGroup> top
	 * @param _bottom_group <ViewGroup> bottom
	 */
	public void StartShuttingUp(ViewGroup _top_group, ViewGroup _bottom_group) {
		// upAnimation is null only before CreateInstance has run. In that case this call does
		// nothing, including not storing the views.
		if (upAnimation != null) {
			topGroup = _top_group;
			bottomGroup = _bottom_group;
			
			topGroup.startAnimation(upAnimation);
	        upAnimation.setAnimationListener(new ViewGroupShutUpListener(this));
		}
	}
	
	/**
	 * Animation 시작.
	 * 
	 * @param _top_view <View> top
	 * @param _bottom_group <ViewGroup> bottom
	 */
	public void StartShuttingUp(View _top_view, ViewGroup _bottom_group) {
		topView = _top_view;
		bottomGroup = _bottom_group;
		
		topView.startAnimation(upAnimation);
        upAnimation.setAnimationListener(new ViewShutUpListener(this));
	}
	
	/**
	 * Animation 시작.
	 * 
	 * @param _top_view <View> top
	 * @param _bottom_view <View> bottom
	 */
	public void StartShuttingUp(View _top_view, View _bottom_view) {
		topView = _top_view;
		bottomView = _bottom_view;
		
		topView.startAnimation(upAnimation);
        upAnimation.setAnimationListener(new ViewPairShutUpListener(this));
	}
	
	/**
	 * Runs two animations at once, one on each app view. Each animation has its own listener that
	 * hides only its own view, so they finish independently.
	 */
	public void StartAppShuttingUpDown(View _appTopView, View _appBottomView, 
			ViewGroup _bottomGroup, Context _context) {
		appTopView = _appTopView;
        appBottomView = _appBottomView;
        bottomGroup = _bottomGroup;
        
        appTopView.startAnimation(appStartUpAnimation);
        appBottomView.startAnimation(appStartDownAnimation);
        
        // Both listeners are set after both starts. This still works because the animations begin
        // on the next draw.
        appStartUpAnimation.setAnimationListener(new AppStartTopListener(this));
        appStartDownAnimation.setAnimationListener(new AppStartBottomListener(this));
	}
	
	
}
