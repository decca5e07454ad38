/*
 * Shows one stallion's full-size image and closes when it is tapped. onCreate reads the stallion
 * ID from the intent extras and finishes if there are no extras. onResume looks the stallion up
 * through getStallion, builds the image URL from a string-resource template and passes it to
 * ImageLoader. If no stallion is found, the activity finishes.
 */
package com.calrara.stallionguide.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.base.BaseConstants;
import com.calrara.stallionguide.object.Stallion;
import com.calrara.stallionguide.utils.ImageLoader;

public class LargeImageActivity extends BaseActivity 
{	

	public static String TAG = "LargeImageActivity";

	private ImageLoader imageLoader;
	private String _stallionID;
	private Stallion _stallion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.large_image_activity);

		try{
			_stallionID = getIntent().getExtras().getString("STALLION_ID");
		}catch(Exception e)
		{
			this.finish();
		}		
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		_stallion = getStallion(_stallionID);

		if(_stallion!=null)
		{
			ImageView imageFullSize = (ImageView) this.findViewById(R.id.largeImageView);

			imageLoader=new ImageLoader(getBaseContext());
			imageLoader.clearCache();

			// The stallion's name replaces ##STALLION_NAME## in the template, with spaces turned
			// into %20, so "Sea Bird" becomes "Sea%20Bird"; no other characters are encoded.
			String imageURL = getString(R.string.STALLIONS_FULL_SIZE_IMAGES_BASE_URL).replace("##STALLION_NAME##", _stallion._stallion.replace(" ", "%20"));

			imageLoader.DisplayImage(imageURL, imageFullSize, BaseConstants.IMAGE_SIZE_LARGE);

			//close the screen when the large image is clicked.
			imageFullSize.setOnClickListener(new View.OnClickListener() { 			    
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		else{
			finish();
		}
	}
}
