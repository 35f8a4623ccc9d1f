/*
 * Shows the user's saved frames as a paged grid of nine thumbnails with previous and next buttons,
 * and opens a tapped frame in ImageViewsActivity. loadFrames refills the frames list on the
 * main-thread handler. changePage then moves pageIndex according to a flag, and bindThumbnails
 * tags each slot with its frame and starts an image load that drives that slot's spinner.
 * pageIndex, pageSize and totalCount are shared by binding, navigation and tap handling.
 * clearThumbnails runs before every rebind, so no slot keeps a tag or a pending load from another
 * page. Returning from the viewer reloads the list and steps back a page if the current page has
 * become empty.
 */
package com.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.objects.FrameData;
import com.android.utils.Constants;
import com.android.utils.Logger;
import com.android.utils.Utils;
import com.google.gson.Gson;
import com.sku.photosuit.url.ApiUrls;

import java.util.ArrayList;

/**
 * Holds one page of saved frames on screen at a time; the paging state lives in pageSize,
 * pageIndex and totalCount, which are declared further down beside bindThumbnails.
 */
public class MyWorksActivity extends LocalBaseActivity {

    /**
     * Nine thumbnail slots, filled in order from frames index pageIndex * pageSize; each slot's
     * tag holds the FrameData it shows, or null when the slot is empty.
     */
    private ImageView thumbnail1;
    private ImageView thumbnail2;
    private ImageView thumbnail3;
    private ImageView thumbnail4;
    private ImageView thumbnail5;
    private ImageView thumbnail6;
    private ImageView thumbnail7;
    private ImageView thumbnail8;
    private ImageView thumbnail9;
    /**
     * Spinners paired one to one with thumbnail1 to thumbnail9, visible only while that slot's
     * image request is in flight.
     */
    private ProgressBar loadingBar1;
    private ProgressBar loadingBar2;
    private ProgressBar loadingBar3;
    private ProgressBar loadingBar4;
    private ProgressBar loadingBar5;
    private ProgressBar loadingBar6;
    private ProgressBar loadingBar7;
    private ProgressBar loadingBar8;
    private ProgressBar loadingBar9;
    /**
     * Only the tint of these icons signals whether a direction is available; the FrameLayout
     * buttons below keep their click listener either way.
     */
    private ImageView nextIcon;
    private ImageView previousIcon;
    /**
     * noMediaText is shown by updateEmptyView only when frames is empty; pageText gets pageIndex +
     * 1 on every bind.
     */
    private TextView noMediaText;
    private TextView pageText;
    private FrameLayout previousButton;
    private FrameLayout nextButton;
    private String logTag = this.getClass().getSimpleName();
    /**
     * Created on the first request to show it and reused afterwards; onActivityResult dismisses
     * it.
     */
    com.android.progressview.ProgressViewDialog progressDialog;
    private com.sku.photosuit.helper.FrameHelper frameHelper = new com.sku.photosuit.helper.FrameHelper();
    /**
     * Shared loader instance; it stays null if getInstance throws in initImageLoader, where the
     * exception is only logged.
     */
    com.sku.photosuit.imageloading.PhotoLoader imageLoader;
    /**
     * Built while the activity is constructed on the main thread, so posted work runs on that
     * thread after the current callback returns.
     */
    private Handler handler = new Handler();
    /**
     * Positions in this list are the absolute frame indices used for paging, for the tap offset
     * and for the viewer's "start" extra.
     */
    private ArrayList<FrameData> frames = new ArrayList<FrameData>();

    /**
     * The order matters: the layout is set before bindViews looks up views, and imageLoader is
     * fetched before bindViews queues the first load whose bind calls displayImage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ais.cartoon.photo.filters.cool.art.R.layout.activity_gallary);
        com.sku.photosuit.tracking.ScreenTracker.trackScreen(getActivityContext(), "My Works");
        initImageLoader();
        bindViews();
        // The ad layout is shown and an ad requested only when Utils.shouldShowAds allows it for
        // this context.
        if (Utils.shouldShowAds(getActivityContext())) {
            showAdLayout(com.ais.cartoon.photo.filters.cool.art.R.id.adLayout);
            loadAd();
        }
    }

    /**
     * Any exception from getInstance is logged rather than thrown, so the screen still opens
     * without a loader.
     */
    private void initImageLoader() {
        try {
            imageLoader = com.sku.photosuit.imageloading.PhotoLoader.getInstance();
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Looks up every view and hides the empty-state text and all nine spinners. It tints the icons
     * and queues the first load. Each thumbnail and both nav buttons get a shared listener that
     * tells views apart by identity.
     */
    private void bindViews() {
        noMediaText = (TextView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.imgNoMedia);
        noMediaText.setBackgroundResource(com.ais.cartoon.photo.filters.cool.art.R.drawable.bg_white);
        noMediaText.setText(com.ais.cartoon.photo.filters.cool.art.R.string.no_download);
        // Hidden until the first loadFrames run decides whether the list is empty.
        noMediaText.setVisibility(View.GONE);
        pageText = (TextView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.txt_page);
        pageText.setVisibility(View.INVISIBLE);

        nextIcon = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.img_next);
        nextButton = (FrameLayout) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.frm_next);
        // Both nav buttons share navClickListener, which checks v == nextButton or v ==
        // previousButton to pick the direction.
        nextButton.setOnClickListener(navClickListener);


        previousIcon = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.img_previous);
        previousButton = (FrameLayout) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.frm_previous);
        previousButton.setOnClickListener(navClickListener);

        thumbnail1 = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.image01);
        // All nine thumbnails share photoClickListener; the slot position is derived from which
        // field the clicked view matches.
        thumbnail1.setOnClickListener(photoClickListener);

        thumbnail2 = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.image02);
        thumbnail2.setOnClickListener(photoClickListener);

        thumbnail3 = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.image03);
        thumbnail3.setOnClickListener(photoClickListener);

        thumbnail4 = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.image04);
        thumbnail4.setOnClickListener(photoClickListener);

        thumbnail5 = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.image05);
        thumbnail5.setOnClickListener(photoClickListener);

        thumbnail6 = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.image06);
        thumbnail6.setOnClickListener(photoClickListener);

        thumbnail7 = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.image07);
        thumbnail7.setOnClickListener(photoClickListener);

        thumbnail8 = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.image08);
        thumbnail8.setOnClickListener(photoClickListener);

        thumbnail9 = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.image09);
        thumbnail9.setOnClickListener(photoClickListener);

        loadingBar1 = (ProgressBar) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.progressBar01);
        loadingBar1.setVisibility(View.GONE);

        loadingBar2 = (ProgressBar) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.progressBar02);
        loadingBar2.setVisibility(View.GONE);

        loadingBar3 = (ProgressBar) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.progressBar03);
        loadingBar3.setVisibility(View.GONE);

        loadingBar4 = (ProgressBar) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.progressBar04);
        loadingBar4.setVisibility(View.GONE);

        loadingBar5 = (ProgressBar) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.progressBar05);
        loadingBar5.setVisibility(View.GONE);

        loadingBar6 = (ProgressBar) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.progressBar06);
        loadingBar6.setVisibility(View.GONE);

        loadingBar7 = (ProgressBar) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.progressBar07);
        loadingBar7.setVisibility(View.GONE);

        loadingBar8 = (ProgressBar) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.progressBar08);
        loadingBar8.setVisibility(View.GONE);

        loadingBar9 = (ProgressBar) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.progressBar09);
        loadingBar9.setVisibility(View.GONE);
        // Needs the icons and spinners bound above, because applyThemeColors tints them directly.
        applyThemeColors();
        // -2 matches no branch in changePage, so pageIndex keeps its initial 0 and the first page
        // is bound once the posted load runs.
        loadFrames(-2);
    }

    /**
     * Tints both nav icons with the enabled colour, then reads APP_COLOR_THEME from preferences,
     * falling back to the same default string, and tints each spinner's indeterminate drawable. If
     * the stored string cannot be parsed, Color.parseColor throws IllegalArgumentException. The
     * catch then logs it, so the spinners keep their own tint while the icons are already tinted.
     */
    public void applyThemeColors() {
        try {
            int color = Color.parseColor("#101010");
            nextIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            previousIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            String themeColor = Utils.getPreference(getActivityContext(), "APP_COLOR_THEME", "#101010");
            int colorCode = Color.parseColor(themeColor);
            loadingBar1.getIndeterminateDrawable().setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
            loadingBar2.getIndeterminateDrawable().setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
            loadingBar3.getIndeterminateDrawable().setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
            loadingBar4.getIndeterminateDrawable().setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
            loadingBar5.getIndeterminateDrawable().setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
            loadingBar6.getIndeterminateDrawable().setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
            loadingBar7.getIndeterminateDrawable().setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
            loadingBar8.getIndeterminateDrawable().setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
            loadingBar9.getIndeterminateDrawable().setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The page argument is handed unchanged to changePage as its flag; the work is posted so it
     * runs on the handler's thread after the current call returns.
     */
    public void loadFrames(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so without storage access the list ends up empty and
                // updateEmptyView shows the no-media text.
                frames.clear();
                if (hasStorageAccess()) {
                    frames.addAll(Utils.getSavedFrames());
                    // Paging and binding happen only when storage can be read; otherwise the
                    // thumbnails keep whatever they showed before.
                    changePage(page);
                }
                // Runs in both cases so the empty-state text and nav tint always match the
                // refreshed list.
                updateEmptyView();
            }

        });
    }

    /**
     * The visibility checks only skip redundant setVisibility calls. An empty list also greys out
     * both nav icons. A non-empty list leaves the icon tint to updateNavState and
     * navClickListener.
     */
    private void updateEmptyView() {
        if (frames != null && frames.isEmpty()) {
            if (noMediaText.getVisibility() == View.GONE) {
                noMediaText.setVisibility(View.VISIBLE);
            }
            disablePreviousButton();
            disableNextButton();
        } else {
            if (noMediaText.getVisibility() == View.VISIBLE) {
                noMediaText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Storage access is checked at tap time as well as at load time; if it is missing, an error is
     * shown and no viewer opens.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean flag = false;
            if (!hasStorageAccess()) {
                flag = true;
                showStorageError(Constants.STORAGE_ERROR);
            }
            if (!flag) {
                // The tag is set by bindThumbnails and cleared by clearThumbnails, so an empty
                // slot, such as one past the end on a last page, yields null.
                FrameData frameData = (FrameData) v.getTag();
                if (frameData != null) {
                    // absolute index of the tapped thumbnail in the whole list
                    int start = pageIndex * pageSize;
                    // Example: on pageIndex 2 a tap on thumbnail5 gives 2 * 9 + 4 = 22. thumbnail1
                    // matches no branch and keeps the page start itself.
                    if (v == thumbnail2) start = start + 1;
                    else if (v == thumbnail3) start = start + 2;
                    else if (v == thumbnail4) start = start + 3;
                    else if (v == thumbnail5) start = start + 4;
                    else if (v == thumbnail6) start = start + 5;
                    else if (v == thumbnail7) start = start + 6;
                    else if (v == thumbnail8) start = start + 7;
                    else if (v == thumbnail9) start = start + 8;

                    // The index is passed on with the frame so the viewer knows where in the full
                    // list the tap was.
                    openViewer(frameData, start);
                } else
                    Logger.log(logTag, "No photo");
            }

        }
    };
    /**
     * Every branch ends with refreshPage and trackPageView. While totalCount is still 0, which is
     * the case before any non-empty bind, both buttons only log.
     */
    View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (totalCount != 0) {
                if (v == nextButton) {
                    // totalCount / pageSize is integer division, so it is the index of the last
                    // page unless totalCount is an exact multiple of pageSize.
                    Logger.log(logTag, "page number:" + (totalCount / pageSize));
                    // Example: with 20 frames, 20 / 9 = 2, and page 2 holds frames 18 and 19, so
                    // next only greys out the icon and stays put.
                    if (pageIndex == (totalCount / pageSize)) {
                        disableNextButton();
                        refreshPage();
                        trackPageView();
                    } else {
                        // Catches the exact-multiple case the check above misses. With 18 frames
                        // on pageIndex 1, 18 / 9 = 2 is not 1, but (1 + 1) * 9 = 18 equals
                        // frames.size(), so there is no next page.
                        int start = (pageIndex + 1) * pageSize;
                        if (frames.size() == start) {
                            disableNextButton();
                            refreshPage();
                            trackPageView();
                        } else {
                            // A next page exists and moving forward leaves one behind, so both
                            // icons get the enabled tint before the move.
                            enableNextButton();
                            enablePreviousButton();
                            // changePage(1) clears the slots, increments pageIndex and rebinds;
                            // bindThumbnails' updateNavState may then grey out next again if the
                            // new page is the last.
                            changePage(1);
                            refreshPage();
                            trackPageView();
                        }
                    }
                } else if (v == previousButton) {
                    // Page 0 has nothing before it, so the click only greys out the previous icon.
                    if (pageIndex == 0) {
                        disablePreviousButton();
                        refreshPage();
                        trackPageView();
                    } else {
                        enableNextButton();
                        enablePreviousButton();
                        // pageIndex is above 0 here, so the decrement in changePage cannot go
                        // below zero.
                        changePage(-1);
                        refreshPage();
                        trackPageView();
                    }
                }
            } else {
                Logger.log(logTag, "total page is " + totalCount);
            }
        }
    };

    /**
     * Serialises the tapped FrameData to JSON with Gson and starts ImageViewsActivity with request
     * code 555, which onActivityResult matches. "start" and "total" are passed as strings built
     * from the absolute index and totalCount. A failure anywhere is logged and no activity is
     * started.
     */
    private void openViewer(FrameData frameData, int start) {
        try {
            Gson gson = new Gson();
            try {
                String frameJson = gson.toJson(frameData);
                Logger.log(logTag, "FrameCategory::" + frameJson);
                Intent intent = new Intent(this, ImageViewsActivity.class);
                intent.putExtra("start", "" + start);
                intent.putExtra("total", "" + totalCount);
                intent.putExtra("FrameCategory", frameJson);
                startActivityForResult(intent, 555);
            } catch (Exception e2) {
                Logger.logException(e2);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The progress dialog is dismissed for any result. For request 555 the list is reloaded from
     * storage and rebound with flag 2, which keeps the current page unless it now lies past the
     * end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        toggleProgressDialog(false);
        if (requestCode == 555) {
            try {
                loadFrames(2);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Only ever disables; re-enabling is done by navClickListener before it moves. Example: with 9
     * frames, 9 / 9 = 1 is not 0, so next stays enabled here until a click finds frames.size() ==
     * 9 and greys it out.
     */
    private void updateNavState() {
        if (pageIndex == (totalCount / pageSize)) {
            disableNextButton();
        }

        if (pageIndex == 0) {
            disablePreviousButton();
        }
    }

    /**
     * Changes the icon tint only; nextButton stays clickable, and navClickListener does its own
     * bounds check.
     */
    private void disableNextButton() {
        int color = Color.parseColor("#4D4D4D");
        nextIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The enabled tint uses the same colour string that applyThemeColors applies at start-up.
     */
    private void enableNextButton() {
        int color = Color.parseColor("#101010");
        nextIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Like disableNextButton but for the previous icon; both use the same disabled colour string.
     */
    private void disablePreviousButton() {
        int color = Color.parseColor("#4D4D4D");
        previousIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The enabled tint for the previous icon, set by navClickListener whenever a page move is
     * allowed.
     */
    private void enablePreviousButton() {
        int color = Color.parseColor("#101010");
        previousIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Flag 1 moves forward, -1 back, 0 to the first page, and 2 re-checks the page after a reload;
     * any other value, such as the -2 from bindViews, leaves pageIndex alone. The slots are
     * cleared before pageIndex changes and rebound after. navClickListener checks the bounds
     * before it passes 1 or -1. An exception anywhere is logged and leaves the screen as far as it
     * got.
     */
    public void changePage(int flag) {
        try {
            // Clearing first drops every tag and pending load of the old page before any slot is
            // reused.
            clearThumbnails();
            if (flag == 1) {
                pageIndex++;
            } else if (flag == -1) {
                pageIndex--;
            } else if (flag == 0) {
                pageIndex = 0;
            } else if (flag == 2) {
                // after returning from the viewer, go back a page if the current one is now empty
                if (frames.size() > 0) {
                    int start = pageIndex * pageSize;
                    Logger.log(logTag, "frameData.size():" + frames.size());
                    Logger.log(logTag, "start:" + start);
                    // Example: with 10 frames left and pageIndex 2, start is 18, which is not
                    // below 10, so the else branch runs. There pageIndex becomes (10 - 1) / 9 + 1
                    // = 2, and the click steps back to page 1, which holds frame 9.
                    if (frames.size() > start) {
                        Logger.log(logTag, "No Need previous click");

                    } else {
                        Logger.log(logTag, "Need previous click");
                        // Moved just past the last page that still holds frames, so the single
                        // step back lands on it. performClick runs navClickListener at once, which
                        // calls changePage(-1) and binds that page; the outer call then binds
                        // again. The click is ignored if totalCount is still 0.
                        pageIndex = (frames.size() - 1) / pageSize + 1;
                        previousButton.performClick();
                    }
                }
            }
            // Binds whatever page pageIndex now names; after the performClick path this repeats
            // the bind already done inside changePage(-1).
            bindThumbnails();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * true creates the dialog on first use, tints it with the APP_COLOR_THEME preference or its
     * default, and runs it. false dismisses it only if it was ever created. Errors in either path,
     * such as a theme string that does not parse, are logged.
     */
    private void toggleProgressDialog(boolean show) {
        if (show) {
            try {
                if (progressDialog == null)
                    progressDialog = new com.android.progressview.ProgressViewDialog(getActivityContext());
                String themeColor = Utils.getPreference(getActivityContext(), "APP_COLOR_THEME", "#101010");
                int colorCode = Color.parseColor(themeColor);
                progressDialog.setColor(colorCode);
                progressDialog.run();
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Must equal the number of thumbnail slots, because bindThumbnails and photoClickListener
     * hard-code offsets 0 to 8.
     */
    private int pageSize = 9;
    /**
     * Zero-based page number; page p covers frames p * pageSize up to p * pageSize + 8.
     */
    private int pageIndex = 0;
    /**
     * Copied from frames.size() on each non-empty bind and kept otherwise; navClickListener
     * ignores clicks while it is 0.
     */
    private int totalCount = 0;

    /**
     * Does nothing when frames is empty, leaving totalCount and pageText as they were. Otherwise
     * it records the size, updates the page label and nav tint, and fills each slot whose index
     * lies inside the list. Each slot also gets a listener that drives its spinner.
     */
    private void bindThumbnails() {

        int size = frames.size();
        if (size > 0) {
            totalCount = size;
            Logger.log(logTag, "total images :" + totalCount);
            // Shown one-based, so pageIndex 0 displays as 1.
            pageText.setText("" + (pageIndex + 1));
            // Copied into finals because the anonymous listeners below capture them; each callback
            // keeps the index its page was bound with.
            final int index = pageIndex;
            // Example: pageIndex 2 gives start 18, so slots 1 to 9 map to frames 18 to 26.
            final int start = pageSize * index;
            // Runs before the slots are filled, so the icon tint reflects the page being bound.
            updateNavState();
            // Each slot has its own guard, so a partial last page fills only the leading slots.
            // The rest keep the placeholder and null tag left by clearThumbnails.
            if (frames.size() > start) {
                thumbnail1.setTag(frames.get(start));
                // The tag is set before the load starts, so a tap works even while the image is
                // still loading.
                imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(), frames.get(start)), thumbnail1, new com.sku.photosuit.loadlistener.PhotoLoadListener() {
                    @Override
                    public void onLoadStarted(String imageUri, View view) {
                        // The spinner appears only once the loader reports that the request has
                        // started.
                        setLoadingVisible1(true);
                    }

                    @Override
                    public void onLoadFailed(String imageUri, View view, com.sku.photosuit.loadfailure.LoadFailure failReason) {
                        setLoadingVisible1(false);
                        // On failure, a second request for the same frame is issued without this
                        // listener, so that request never re-enters this callback or shows the
                        // spinner.
                        imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(),
                                frames.get(start)), thumbnail1);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A completed or cancelled load hides the spinner too, so a slot's spinner
                        // never outlives its request.
                        setLoadingVisible1(false);
                    }

                    @Override
                    public void onLoadCancelled(String imageUri, View view) {
                        setLoadingVisible1(false);
                    }
                });
            }
            // Example: with 20 frames on page 2, start + 1 is 19 and 20 > 19, so slot 2 shows
            // frame 19.
            if (frames.size() > start + 1) {
                thumbnail2.setTag(frames.get(start + 1));
                imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(), frames.get(start + 1)), thumbnail2, new com.sku.photosuit.loadlistener.PhotoLoadListener() {
                    @Override
                    public void onLoadStarted(String imageUri, View view) {
                        // Same spinner and retry handling as slot 1, for frame start + 1.
                        setLoadingVisible2(true);
                    }

                    @Override
                    public void onLoadFailed(String imageUri, View view, com.sku.photosuit.loadfailure.LoadFailure failReason) {
                        setLoadingVisible2(false);
                        imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(),
                                frames.get(start + 1)), thumbnail2);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoadingVisible2(false);
                    }

                    @Override
                    public void onLoadCancelled(String imageUri, View view) {
                        setLoadingVisible2(false);
                    }
                });
            }
            // With 20 frames on page 2 this guard fails, since 20 is not above 20, so slots 3 to 9
            // stay empty.
            if (frames.size() > start + 2) {
                thumbnail3.setTag(frames.get(start + 2));
                imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(), frames.get(start + 2)), thumbnail3, new com.sku.photosuit.loadlistener.PhotoLoadListener() {

                    @Override
                    public void onLoadStarted(String imageUri, View view) {
                        setLoadingVisible3(true);
                    }

                    @Override
                    public void onLoadFailed(String imageUri, View view, com.sku.photosuit.loadfailure.LoadFailure failReason) {
                        setLoadingVisible3(false);
                        imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(),
                                frames.get(start + 2)), thumbnail3);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoadingVisible3(false);
                    }

                    @Override
                    public void onLoadCancelled(String imageUri, View view) {
                        setLoadingVisible3(false);
                    }
                });
            }
            // Slot 4 shows frame start + 3; its callbacks mirror slot 1's but drive loadingBar4.
            if (frames.size() > start + 3) {
                thumbnail4.setTag(frames.get(start + 3));
                imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(), frames.get(start + 3)), thumbnail4, new com.sku.photosuit.loadlistener.PhotoLoadListener() {

                    @Override
                    public void onLoadStarted(String imageUri, View view) {
                        setLoadingVisible4(true);
                    }

                    @Override
                    public void onLoadFailed(String imageUri, View view, com.sku.photosuit.loadfailure.LoadFailure failReason) {
                        setLoadingVisible4(false);
                        imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(),
                                frames.get(start + 3)), thumbnail4);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoadingVisible4(false);
                    }

                    @Override
                    public void onLoadCancelled(String imageUri, View view) {
                        setLoadingVisible4(false);
                    }
                });
            }
            // Slot 5 shows frame start + 4; photoClickListener adds the same offset 4 when this
            // thumbnail is tapped.
            if (frames.size() > start + 4) {
                thumbnail5.setTag(frames.get(start + 4));
                imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(), frames.get(start + 4)), thumbnail5, new com.sku.photosuit.loadlistener.PhotoLoadListener() {

                    @Override
                    public void onLoadStarted(String imageUri, View view) {
                        setLoadingVisible5(true);
                    }

                    @Override
                    public void onLoadFailed(String imageUri, View view, com.sku.photosuit.loadfailure.LoadFailure failReason) {
                        setLoadingVisible5(false);
                        imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(),
                                frames.get(start + 4)), thumbnail5);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoadingVisible5(false);
                    }

                    @Override
                    public void onLoadCancelled(String imageUri, View view) {
                        setLoadingVisible5(false);
                    }
                });
            }
            // Slot 6 shows frame start + 5 with spinner loadingBar6.
            if (frames.size() > start + 5) {
                thumbnail6.setTag(frames.get(start + 5));
                imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(), frames.get(start + 5)), thumbnail6, new com.sku.photosuit.loadlistener.PhotoLoadListener() {

                    @Override
                    public void onLoadStarted(String imageUri, View view) {
                        setLoadingVisible6(true);
                    }

                    @Override
                    public void onLoadFailed(String imageUri, View view, com.sku.photosuit.loadfailure.LoadFailure failReason) {
                        setLoadingVisible6(false);
                        imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(),
                                frames.get(start + 5)), thumbnail6);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoadingVisible6(false);
                    }

                    @Override
                    public void onLoadCancelled(String imageUri, View view) {
                        setLoadingVisible6(false);
                    }
                });
            }
            // Slot 7 shows frame start + 6 with spinner loadingBar7.
            if (frames.size() > start + 6) {
                thumbnail7.setTag(frames.get(start + 6));
                imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(), frames.get(start + 6)), thumbnail7, new com.sku.photosuit.loadlistener.PhotoLoadListener() {

                    @Override
                    public void onLoadStarted(String imageUri, View view) {
                        setLoadingVisible7(true);
                    }

                    @Override
                    public void onLoadFailed(String imageUri, View view, com.sku.photosuit.loadfailure.LoadFailure failReason) {
                        setLoadingVisible7(false);
                        imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(),
                                frames.get(start + 6)), thumbnail7);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoadingVisible7(false);
                    }

                    @Override
                    public void onLoadCancelled(String imageUri, View view) {
                        setLoadingVisible7(false);
                    }
                });
            }
            // Slot 8 shows frame start + 7 with spinner loadingBar8.
            if (frames.size() > start + 7) {
                thumbnail8.setTag(frames.get(start + 7));
                imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(), frames.get(start + 7)), thumbnail8, new com.sku.photosuit.loadlistener.PhotoLoadListener() {

                    @Override
                    public void onLoadStarted(String imageUri, View view) {
                        setLoadingVisible8(true);
                    }

                    @Override
                    public void onLoadFailed(String imageUri, View view, com.sku.photosuit.loadfailure.LoadFailure failReason) {
                        setLoadingVisible8(false);
                        imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(),
                                frames.get(start + 7)), thumbnail8);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoadingVisible8(false);
                    }

                    @Override
                    public void onLoadCancelled(String imageUri, View view) {
                        setLoadingVisible8(false);
                    }

                });
            }
            // Slot 9 holds the last frame of a full page, start + 8; on page 0 that is frame 8.
            if (frames.size() > start + 8) {
                thumbnail9.setTag(frames.get(start + 8));
                imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(), frames.get(start + 8)), thumbnail9, new com.sku.photosuit.loadlistener.PhotoLoadListener() {

                    @Override
                    public void onLoadStarted(String imageUri, View view) {
                        setLoadingVisible9(true);
                    }

                    @Override
                    public void onLoadFailed(String imageUri, View view, com.sku.photosuit.loadfailure.LoadFailure failReason) {
                        setLoadingVisible9(false);
                        imageLoader.displayImage(ApiUrls.getFrameUrl(getActivityContext(),
                                frames.get(start + 8)), thumbnail9);
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoadingVisible9(false);
                    }

                    @Override
                    public void onLoadCancelled(String imageUri, View view) {
                        setLoadingVisible9(false);
                    }

                });
            }
        }
    }

    /**
     * Slots are cleared and pending loads cancelled before super.onDestroy, while the views and
     * loader are still reachable.
     */
    @Override
    public void onDestroy() {
        setBusy(true);
        clearThumbnails();
        clearImages();
        super.onDestroy();
    }

    /**
     * Three separate passes, each in its own try, so an exception in one pass still lets the
     * following passes run over all nine views.
     */
    public void clearImages() {
        try {
            thumbnail1.setImageBitmap(null);
            thumbnail2.setImageBitmap(null);
            thumbnail3.setImageBitmap(null);
            thumbnail4.setImageBitmap(null);
            thumbnail5.setImageBitmap(null);
            thumbnail6.setImageBitmap(null);
            thumbnail7.setImageBitmap(null);
            thumbnail8.setImageBitmap(null);
            thumbnail9.setImageBitmap(null);
        } catch (Exception e) {
            Logger.logException(e);
        }
        try {
            thumbnail1.setImageResource(0);
            thumbnail2.setImageResource(0);
            thumbnail3.setImageResource(0);
            thumbnail4.setImageResource(0);
            thumbnail5.setImageResource(0);
            thumbnail6.setImageResource(0);
            thumbnail7.setImageResource(0);
            thumbnail8.setImageResource(0);
            thumbnail9.setImageResource(0);
        } catch (Exception e) {
            Logger.logException(e);
        }
        try {
            thumbnail1.setImageDrawable(null);
            thumbnail2.setImageDrawable(null);
            thumbnail3.setImageDrawable(null);
            thumbnail4.setImageDrawable(null);
            thumbnail5.setImageDrawable(null);
            thumbnail6.setImageDrawable(null);
            thumbnail7.setImageDrawable(null);
            thumbnail8.setImageDrawable(null);
            thumbnail9.setImageDrawable(null);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Each view is null-checked, so this can run even if bindViews never completed. Any exception,
     * including one from the loader, is logged and ends the remaining steps.
     */
    private void clearThumbnails() {

        try {

            if (thumbnail1 != null) {
                thumbnail1.invalidate();
                thumbnail1.setImageBitmap(null);
                // Empty slots show this placeholder drawable instead of the previous page's image.
                thumbnail1.setImageResource(com.ais.cartoon.photo.filters.cool.art.R.drawable.transperent_full);
                // A null tag makes photoClickListener log "No photo" for this slot until it is
                // bound again.
                thumbnail1.setTag(null);
                // Asks the loader to drop any request still pending for this view so an old page's
                // image cannot arrive after the rebind.
                imageLoader.cancelDisplay(thumbnail1);
            }

            if (thumbnail2 != null) {
                thumbnail2.invalidate();
                thumbnail2.setImageBitmap(null);
                thumbnail2.setImageResource(com.ais.cartoon.photo.filters.cool.art.R.drawable.transperent_full);
                thumbnail2.setTag(null);
                imageLoader.cancelDisplay(thumbnail2);
            }

            if (thumbnail3 != null) {
                thumbnail3.invalidate();
                thumbnail3.setImageBitmap(null);
                thumbnail3.setImageResource(com.ais.cartoon.photo.filters.cool.art.R.drawable.transperent_full);
                thumbnail3.setTag(null);
                imageLoader.cancelDisplay(thumbnail3);
            }

            if (thumbnail4 != null) {
                thumbnail4.invalidate();
                thumbnail4.setImageBitmap(null);
                thumbnail4.setImageResource(com.ais.cartoon.photo.filters.cool.art.R.drawable.transperent_full);
                thumbnail4.setTag(null);
                imageLoader.cancelDisplay(thumbnail4);
            }

            if (thumbnail5 != null) {
                thumbnail5.invalidate();
                thumbnail5.setImageBitmap(null);
                thumbnail5.setImageResource(com.ais.cartoon.photo.filters.cool.art.R.drawable.transperent_full);
                thumbnail5.setTag(null);
                imageLoader.cancelDisplay(thumbnail5);
            }

            if (thumbnail6 != null) {
                thumbnail6.invalidate();
                thumbnail6.setImageBitmap(null);
                thumbnail6.setImageResource(com.ais.cartoon.photo.filters.cool.art.R.drawable.transperent_full);
                thumbnail6.setTag(null);
                imageLoader.cancelDisplay(thumbnail6);
            }

            if (thumbnail7 != null) {
                thumbnail7.invalidate();
                thumbnail7.setImageBitmap(null);
                thumbnail7.setImageResource(com.ais.cartoon.photo.filters.cool.art.R.drawable.transperent_full);
                thumbnail7.setTag(null);
                imageLoader.cancelDisplay(thumbnail7);
            }

            if (thumbnail8 != null) {
                thumbnail8.invalidate();
                thumbnail8.setImageBitmap(null);
                thumbnail8.setImageResource(com.ais.cartoon.photo.filters.cool.art.R.drawable.transperent_full);
                thumbnail8.setTag(null);
                imageLoader.cancelDisplay(thumbnail8);
            }

            if (thumbnail9 != null) {
                thumbnail9.invalidate();
                thumbnail9.setImageBitmap(null);
                thumbnail9.setImageResource(com.ais.cartoon.photo.filters.cool.art.R.drawable.transperent_full);
                thumbnail9.setTag(null);
                imageLoader.cancelDisplay(thumbnail9);
            }

            // Hides spinners left visible by loads that were still running when the page changed.
            if (loadingBar1 != null) {
                setLoadingVisible1(false);
            }
            if (loadingBar2 != null) {
                setLoadingVisible2(false);
            }
            if (loadingBar3 != null) {
                setLoadingVisible3(false);
            }
            if (loadingBar4 != null) {
                setLoadingVisible4(false);
            }
            if (loadingBar5 != null) {
                setLoadingVisible5(false);
            }
            if (loadingBar6 != null) {
                setLoadingVisible6(false);
            }
            if (loadingBar7 != null) {
                setLoadingVisible7(false);
            }
            if (loadingBar8 != null) {
                setLoadingVisible8(false);
            }
            if (loadingBar9 != null) {
                setLoadingVisible9(false);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * GONE rather than INVISIBLE, so a hidden spinner takes no layout space; called from slot 1's
     * load callbacks and from clearThumbnails.
     */
    public void setLoadingVisible1(boolean isVisible) {
        if (isVisible)
            loadingBar1.setVisibility(View.VISIBLE);
        else
            loadingBar1.setVisibility(View.GONE);
    }

    /**
     * Same as setLoadingVisible1 for loadingBar2.
     */
    public void setLoadingVisible2(boolean isVisible) {
        if (isVisible)
            loadingBar2.setVisibility(View.VISIBLE);
        else
            loadingBar2.setVisibility(View.GONE);
    }

    /**
     * Same as setLoadingVisible1 for loadingBar3.
     */
    public void setLoadingVisible3(boolean isVisible) {
        if (isVisible)
            loadingBar3.setVisibility(View.VISIBLE);
        else
            loadingBar3.setVisibility(View.GONE);
    }

    public void setLoadingVisible4(boolean isVisible) {
        if (isVisible)
            loadingBar4.setVisibility(View.VISIBLE);
        else
            loadingBar4.setVisibility(View.GONE);
    }

    public void setLoadingVisible5(boolean isVisible) {
        if (isVisible)
            loadingBar5.setVisibility(View.VISIBLE);
        else
            loadingBar5.setVisibility(View.GONE);
    }

    public void setLoadingVisible6(boolean isVisible) {
        if (isVisible)
            loadingBar6.setVisibility(View.VISIBLE);
        else
            loadingBar6.setVisibility(View.GONE);
    }

    public void setLoadingVisible7(boolean isVisible) {
        if (isVisible)
            loadingBar7.setVisibility(View.VISIBLE);
        else
            loadingBar7.setVisibility(View.GONE);
    }

    public void setLoadingVisible8(boolean isVisible) {
        if (isVisible)
            loadingBar8.setVisibility(View.VISIBLE);
        else
            loadingBar8.setVisibility(View.GONE);
    }

    /**
     * Same as setLoadingVisible1 for loadingBar9, the spinner of the last slot on a page.
     */
    public void setLoadingVisible9(boolean isVisible) {
        if (isVisible)
            loadingBar9.setVisibility(View.VISIBLE);
        else
            loadingBar9.setVisibility(View.GONE);
    }
}
