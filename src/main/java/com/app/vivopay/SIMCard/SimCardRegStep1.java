/*
 * Step one of the SIM registration flow collects a front photo and a back photo through
 * PhotoPickerHelper and hands both to step two. Each picked URI is kept in a field and also stored
 * in this page's bundle under its image name. updateBundle can then reload the URIs and redraw the
 * previews. initView must run before updateBundle, which draws into imagvFront and imagvBack. The
 * upload button goes to step two only when both URIs are set, and first writes them and an empty
 * "ret" value into step two's bundle.
 */
package com.app.vivopay.SIMCard;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivopay.R;

import pp.library.Activity.PhotoPickerHelper;

public class SimCardRegStep1 extends SimCardRegFragment {
	/**
	 * Each stays null until a photo is picked or restored from a bundle; clickUpload needs both to
	 * be non-null.
	 */
	private Uri imageFrontUri, imageBackUri;
	private ImageView imagvFront, imagvBack;
	/**
	 * Each name is used both as the picker's output file name and as the bundle key for the picked
	 * URI.
	 */
	private static final String FRONT_IMAGE_NAME = "front.jpg";
	private static final String BACK_IMAGE_NAME = "back.jpg";
	public static final String LangName = "eng";
	public static final String VivoPayDir = "VivoPay";

	public static SimCardRegStep1 newInstance(Bundle bundle) {
		SimCardRegStep1 f = new SimCardRegStep1();
		// A null bundle leaves the fragment's arguments unset.
		if (bundle != null) {
			f.setArguments(bundle);
		}
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// The front and back sections use the same sub-layout, so imagvIcon and llTake are looked
		// up inside each container. Only the back section's label is changed.
		View inFront = view.findViewById(R.id.inFront);
		imagvFront = inFront.findViewById(R.id.imagvIcon);
		inFront.findViewById(R.id.llTake).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(true);
			}
		});

		View inBack = view.findViewById(R.id.inBack);
		TextView tvName = inBack.findViewById(R.id.tvName);
		tvName.setText(R.string.STR_BACK);
		imagvBack = inBack.findViewById(R.id.imagvIcon);
		inBack.findViewById(R.id.llTake).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(false);
			}
		});

		Button btnUpload = view.findViewById(R.id.btnUpload);
		btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickUpload(v);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void updateBundle(Bundle bundle) {
		super.updateBundle(bundle);
		if (bundle == null)
			return;
		if (bundle.containsKey(FRONT_IMAGE_NAME)) {
			imageFrontUri = bundle.getParcelable(FRONT_IMAGE_NAME);
		}
		if (bundle.containsKey(BACK_IMAGE_NAME)) {
			imageBackUri = bundle.getParcelable(BACK_IMAGE_NAME);
		}
		if (imageFrontUri != null) {
			// ImageView skips reloading when given the URI it already shows, so clearing it first
			// forces a redraw of a file rewritten at the same path.
			imagvFront.setImageURI(null);
			imagvFront.setImageURI(imageFrontUri);
		}
		if (imageBackUri != null) {
			imagvBack.setImageURI(null);
			imagvBack.setImageURI(imageBackUri);
		}
	}

	public void clickUpload(View view) {
		if (imageFrontUri == null || imageBackUri == null) {
			((SimCardReg) getActivity()).showToast(R.string.STR_INPUT_PICTURE);
		} else {
			Bundle bundle = getBundle(SimCardReg.PAGE_STEP2);
			// Step two's updateBundle acts only when "ret" is present. The empty value clears its
			// serial number field.
			bundle.putString("ret", "");
			bundle.putParcelable("frontImage", imageFrontUri);
			bundle.putParcelable("backImage", imageBackUri);
			gotoPage(SimCardReg.PAGE_STEP2);
		}
	}

	PhotoPickerHelper photoPickerHelper;

	public void takePhoto(final boolean IsFront) {
		// The helper is created once and reused, so the 855:540 aspect ratio and the 960x640
		// maximum size are set only on the first call. The image name and crop flag are set on
		// every call.
		if (photoPickerHelper == null) {
			photoPickerHelper = new PhotoPickerHelper((SimCardReg) getActivity());
			photoPickerHelper.setAspectRatio(855f, 540f);
			photoPickerHelper.setMaxResultSize(960, 640);
		}

		if (IsFront) {
			photoPickerHelper.setImageName(FRONT_IMAGE_NAME);
		} else {
			photoPickerHelper.setImageName(BACK_IMAGE_NAME);
		}
		photoPickerHelper.setCrop(false);
		photoPickerHelper.showUploadPhotoPopUp(null, new PhotoPickerHelper.GetAPhotoCallBack() {
			@Override
			public void onPhotoCallBack(Uri uri) {
				if (IsFront) {
					imagvFront.setImageURI(null);
					imagvFront.setImageURI(uri);
					imageFrontUri = uri;
					// Storing the URI under its image name is what lets updateBundle restore this
					// preview later.
					getBundle().putParcelable(FRONT_IMAGE_NAME, imageFrontUri);
				} else {
					imagvBack.setImageURI(null);
					imagvBack.setImageURI(uri);
					imageBackUri = uri;
					getBundle().putParcelable(BACK_IMAGE_NAME, imageBackUri);
				}

			}
		});
	}
}
