/*
 * Shows one list of frame entries as numbered thumbnail cells and turns taps into selections,
 * downloading the item first when it is flagged online. The constructor picks the list by type (0
 * gives the logo list, any other value the Gala list), and onBindViewHolder loads each icon from
 * the asset folder with Glide. Taps on offline items go straight to the OnClickpos listener and
 * setSelectpos. Taps on online items or the ad overlay are routed to the download button's
 * handler, which selects the item only after the download succeeds. The static selectType ties
 * highlighting to the list type of the last selection.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.DownloadListener;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;
import com.prinetro.grid.photo.editor.lab.brush.MyRoundView;
import com.prinetro.grid.photo.editor.lab.newsticker.bill.StickerBuyHelp;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;

import java.util.List;

public class FramerAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    private List<FrameManager> frameManagerList;
    private int selectpos;
    private OnClickpos clickpos;
    private int type;
    /**
     * Asset base path; item logo names and the dialog's image names are appended to it.
     */
    String ass="file:///android_asset/framer/logo/";
    /**
     * Static, so it is shared by every adapter instance; a row is highlighted only when this
     * adapter's type equals the type last stored here by a selection.
     */
    public static int selectType;
    /**
     * Set by onDownloadFailure and read in onDownloaded so that a download that reported failure
     * does not select the item; reset before each download starts.
     */
    private boolean clickClose=false;
    /**
     * Pixel size passed to Glide's override; -1 means not yet computed, and it is filled once on
     * first bind from 70 through ScreenInfoUtil.dip2px.
     */
    int size=-1;
    public FramerAdapter(Context context, int selectpos,int type) {
        this.mContext = context;

        this.type=type;
        this.selectpos=selectpos;

        if(type==0){
            frameManagerList= FrameManager.getManager().getlistlogo();
        }else{
            frameManagerList= FrameManager.getManager().getlistGala();
        }
    }

    /**
     * The listener must be set before rows are bound, because onBindViewHolder attaches the row
     * click handler only when it is non-null.
     */
    public void setClickpos(OnClickpos clickpos) {
        this.clickpos = clickpos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the root's layout params, so they are set explicitly: a
        // fixed width from size68 and the parent's full height.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.collage_frame_image_lvjimnh, null);
        view.setLayoutParams(new  RecyclerView.LayoutParams(
                mContext.getResources().getDimensionPixelOffset(R.dimen.size68),
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final Holder holder=(Holder)holder1;
        if(size==-1){
            size= ScreenInfoUtil.dip2px(mContext,70f);
        }
        Glide.with(mContext).load(ass+frameManagerList.get(position).getStringlogo())
                .override(size,size)
                .into(holder.icon);
        // The label is the one-based index, so position 0 shows "1".
        holder.name.setText(String.valueOf(position + 1));

        // Both the position and the static selectType must match. If a selection was made in an
        // adapter of another type, this row stays unmarked even though selectpos still equals its
        // position.
        if(position==selectpos&&type==selectType){
            holder.name.setTextColor(Color.WHITE);
            holder.mask.setVisibility(View.VISIBLE);
        }else {
            // Both branches set white text, so only the mask's visibility tells a selected row
            // apart.
            holder.mask.setVisibility(View.GONE);
            holder.name.setTextColor(Color.parseColor("#ffffff"));
        }

        ClickStyle.setClickSpringQuick(holder.itemView,mContext);
        // If clickpos is null at bind time, no row handler is attached in this pass. A later
        // setClickpos needs a rebind, such as notifyDataSetChanged, to take effect.
        if(clickpos!=null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Online items are not selected here; the tap is forwarded to the download
                    // button so that selection happens in onDownloaded.
                    if(frameManagerList.get(position).isOnline()){
                        holder.bgFrameDown.performClick();
                    }else {
                        clickpos.Clickpos(position,type);
                        clickpos.Update(frameManagerList.get(position));
                        setSelectpos(position);

                        selectType=type;
                    }

                }
            });

        // Three-way lock decision. First, an ad-gated item whose ad preference is still true,
        // while ad removal has not been bought. Second, a buy-gated item not yet bought locally.
        // Otherwise the item is unlocked, and its flags are cleared on the model so later binds go
        // straight to the last branch.
        if(frameManagerList.get(position).isShowAd()
                &&getadshow(frameManagerList.get(position))
                &&!UtilsShared.getBoolean(mContext,UtilsShared.SettingField.ISBUY_AD,false)){
            holder.bgFrameAd.setVisibility(View.GONE);
            // Color.parseColor throws IllegalArgumentException if the item's color string cannot
            // be parsed.
            holder.bg_round.setColor(Color.parseColor(frameManagerList.get(position).getColor()));
            holder.bg_round.setVisibility(View.VISIBLE);
        }else if(frameManagerList.get(position).isBuy()&&!getBuy(frameManagerList.get(position))){
            holder.bgFrameAd.setVisibility(View.GONE);
            holder.bg_round.setColor(Color.parseColor(frameManagerList.get(position).getColor()));
            holder.bg_round.setVisibility(View.VISIBLE);
        }else {
            holder.bg_round.setColor(Color.TRANSPARENT);
            // Only this branch hides bgFrameDown; the two locked branches leave its visibility as
            // it was.
            holder.bgFrameDown.setVisibility(View.GONE);
            holder.bgFrameAd.setVisibility(View.GONE);
            frameManagerList.get(position).setShowAd(false);
            frameManagerList.get(position).setBuy(false);
        }

        // A tap on the ad overlay runs the same download path as the download button.
        holder.bgFrameAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        holder.bgFrameDown.performClick();
            }
        });


        holder.bgFrameDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both download hosts are flagged unreachable, the handler logs, calls
                // toFabric and shows the network toast, and no download starts.
                if (!ResourceDownloader.connGoogle && !ResourceDownloader.connQiniuyun) {
                    Log.e("===边框-==",frameManagerList.get(position).getStringlogo()+"==");
                    ResourceDownloader.toFabric();
                    Toast.makeText(mContext, mContext.getText(R.string.check_net), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared so that a failure from an earlier attempt does not stop this download
                // from selecting the item.
                clickClose=false;
                ResourceDownloader dramaDownloader =ResourceDownloader.init(mContext);
                dramaDownloader.onDwonload(new DownloadListener() {
                    @Override
                    public void onDownloadProgress(int currentBytes, int totalBytes) {
                    }
                    @Override
                    public void onDownloaded() {
                        if(!clickClose){
                            // Clears the down flag, then runs the same selection steps as a tap on
                            // an offline item.
                            frameManagerList.get(position).setDown(false);
                            clickpos.Clickpos(position, type);
                            clickpos.Update(frameManagerList.get(position));
                            setSelectpos(position);
                            selectType = type;
                        }
                    }
                    @Override
                    public void onDownloadError() {
                        // An error only shows a toast, while a failure only sets clickClose and
                        // shows nothing.
                        Toast.makeText(mContext, mContext.getText(R.string.check_net), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onDownloadFailure() {
                        clickClose=true;
                    }
                }).startDownloadFramer(frameManagerList.get(position).getStringlogo());
            }
        });
    }

    private boolean getBuy(FrameManager manager){
        // Purchase state is read locally through StickerBuyHelp with the item's buy key.
        return StickerBuyHelp.getlocalvalue(mContext,manager.getBuyKey());
    }
    public boolean getadshow(FrameManager manager){
       // The default of true means an item with no stored value still counts as ad-locked.
       return mContext.getSharedPreferences(FrameManager.Framerspkey, Context.MODE_PRIVATE).getBoolean(manager.getADKey(),true);
    }

    /**
     * Builds a dialog with three asset images and hides the fourth and fifth image views. Tapping
     * the reward area dismisses the dialog and passes the item to showAD.
     */
    private void dialogShowWifi(final FrameManager frameManager){
        AlertDialog.Builder builder   = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.collage_framer_show_image, null);
        builder.setCancelable(true);

        TextView tv= (TextView) view.findViewById(R.id.textView);
        // A local size taken from BaseApplication.dpsize times 60; it shadows the cached field of
        // the same name.
        int size=(int) (60f* BaseApplication.dpsize);
        Glide.with(mContext).load(ass+"61.png")
                .override(size,size)
                .into((ImageView)view.findViewById(R.id.imageView1));
        Glide.with(mContext).load(ass+"62.png")
                .override(size,size)
                .into((ImageView)view.findViewById(R.id.imageView2));
        Glide.with(mContext).load(ass+"63.png")
                .override(size,size)
                .into((ImageView)view.findViewById(R.id.imageView3));

        view.findViewById(R.id.imageView4).setVisibility(View.GONE);
        view.findViewById(R.id.imageView5).setVisibility(View.GONE);
        if(tv!=null){
            // Every '5' character in the layout's text becomes '3'.
            tv.setText(tv.getText().toString().replace("5","3"));
        }

        RelativeLayout rewarde_img= (RelativeLayout) view.findViewById( R.id.rewarde_img );
        ClickStyle.setClickSpringQuick(rewarde_img,mContext);
        final  AlertDialog create = builder.create();
        create.show();
        // The content view is set on the window after show(), replacing the builder's own content.
        create.getWindow().setContentView(view);

        rewarde_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
                clickpos.showAD(frameManager);
            }
        });

    }
    /**
     * Stores the new position, then refreshes both the new row and the previous one; for example,
     * moving from 2 to 5 rebinds rows 5 and 2. Passing -1 stores it without any refresh.
     */
    public void setSelectpos(int selectpos) {
        int temp=this.selectpos;
        this.selectpos = selectpos;
        if(selectpos!=-1){
            notifyItemChanged(selectpos);
            notifyItemChanged(temp);
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private View mask;
        private TextView name;
        private RelativeLayout bg_tv;

        private RelativeLayout bgFrameDown;
        private RelativeLayout bgFrameAd;
       private MyRoundView bg_round;

        private FrameLayout root_layout;
        public Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.bg_icon_image);
            // Every icon gets the same dark background color.
            icon.setBackgroundColor(Color.parseColor("#1e1e1e"));
            mask=itemView.findViewById(R.id.bg_icon_image_mask);
            name = (TextView) itemView.findViewById(R.id.bg_itme_name);
            bgFrameDown=(RelativeLayout) itemView.findViewById(R.id.bg_frame_down);
            bgFrameAd=(RelativeLayout) itemView.findViewById(R.id.bg_frame_ad);
            bg_round=(MyRoundView) itemView.findViewById(R.id.bg_round);
            bg_tv=(RelativeLayout) itemView.findViewById(R.id.bg_tv);
            root_layout=(FrameLayout) itemView.findViewById(R.id.root_layout);

          name.setTypeface(BaseApplication.TextFont);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return frameManagerList==null?0:frameManagerList.size();
    }

    /**
     * Clickpos and Update are called together on each selection. showAD is called from the
     * dialog's reward area, while setBuyID and close are not called in this adapter.
     */
    public interface OnClickpos{

        void Clickpos(int pos,int tye);
        void Update(FrameManager pos);
        void showAD(FrameManager pos);
        void setBuyID(String id);
        void close();
    }
}
