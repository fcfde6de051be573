/*
 * Binds a list of distribution items to rows showing the coin image, a colour swatch, the name,
 * the percentage and the value with its currency symbol. setEntries swaps the whole list and
 * redraws every row, and getItemCount follows that list. ItemHolder finds each row's views once
 * when the row is created. ColorResolver gives each coin a colour taken from a palette of its
 * fallback icon, and the activity uses the same resolver for the pie slices.
 */
package com.renterex.cryptowatch.features.distribution;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.shared.GlideApp;
import com.renterex.cryptowatch.shared.GlideRequestManager;
import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.util.UiExtensionsKt;

import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * Rows for distribution items. The list starts empty until setEntries is called.
 */
public final class DistributionAdapter extends RecyclerView.Adapter {
   /**
    * Also used by the activity to colour the pie slices.
    */
   public static final DistributionAdapter.ColorResolver companion;
   private List<DistributionItem> entries;

   static {
      DistributionAdapter.ColorResolver resolver = new DistributionAdapter.ColorResolver();
      companion = resolver;
   }

   public DistributionAdapter() {
      this.entries = CollectionsKt.emptyList();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast always holds, because onCreateViewHolder only ever returns ItemHolder instances
      // from inflateViewHolder.
      this.bindViewHolder((DistributionAdapter.ItemHolder)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return (RecyclerView.ViewHolder)this.inflateViewHolder(parent, viewType);
   }

   /**
    * Items without a CoinType load their image by id through Glide. Known coins use their bundled
    * fallback icon.
    */
   public void bindViewHolder(DistributionAdapter.ItemHolder holder, int position) {
      // RecyclerView only passes positions below getItemCount, which is entries.size().
      DistributionItem item = this.entries.get(position);
      CoinType coin = item.getCoin();
      if (coin == null) {
         View itemView = holder.itemView;
         GlideRequestManager requests = GlideApp.with(itemView.getContext());
         UiExtensionsKt.loadCoinIconByMarketCapId(requests, item.getCoinMarketCapId()).into(holder.getCoinImage());
      } else {
         ImageView image = holder.getCoinImage();
         View itemView = holder.itemView;
         Context context = itemView.getContext();
         // Rows are recycled, so an earlier Glide load for an unknown coin may still be pending on
         // this ImageView; clearing it first keeps that load from later replacing the bundled
         // icon.
         GlideApp.with(context).clear(image);
         image.setImageResource(coin.getFallbackIconId(context));
      }

      holder.getNameText().setText((CharSequence)item.getName());
      // The percentage is rounded to two decimals and followed by a literal '%', the same format
      // the pie chart uses for its slice labels. For example, an item worth 800 of a 4000 total
      // has percentage 20.0.
      StringBuilder text = (new StringBuilder()).append(UiExtensionsKt.formatDecimalOf(item.getPercentage(), 2)).append('%');
      holder.getPercentageText().setText((CharSequence)text.toString());
      TextView valueText = holder.getValueText();
      // The currency symbol comes directly before the formatted value, with no space between them.
      text = (new StringBuilder()).append(item.getCurrency().getSymbol());
      String formattedValue = UiExtensionsKt.formatNumberOf(item.getValue());
      valueText.setText((CharSequence)text.append(formattedValue).toString());
      View colorView = holder.getColorView();
      // getCoinColor keeps no cache, so every bind of a known coin decodes its icon and builds a
      // new palette again.
      DistributionAdapter.ColorResolver resolver = companion;
      View itemView = holder.itemView;
      Context context = itemView.getContext();
      // A null coin always gets the fixed colour from getCoinColor.
      int color = resolver.getCoinColor(context, coin);
      colorView.setBackgroundColor(color);
   }

   public DistributionAdapter.ItemHolder inflateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches rows itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.distribution_row, parent, false);
      return new DistributionAdapter.ItemHolder(view);
   }

   @Override
   public int getItemCount() {
      // setEntries with an empty list also brings the count back to zero.
      return this.entries.size();
   }

   /**
    * The list is kept by reference, and every change redraws all rows.
    */
   public final void setEntries(List<DistributionItem> entries) {
      this.entries = entries;
      // notifyDataSetChanged makes RecyclerView rebind every visible row, with no per-item change
      // animations.
      this.notifyDataSetChanged();
   }

   public static final class ColorResolver {
      /**
       * The constructor is private, so companion is the only instance.
       */
      private ColorResolver() {
      }

      /**
       * For a known coin, the colour comes from a palette built from its fallback icon. If the
       * icon cannot be decoded, -65536 is returned.
       */
      public final int getCoinColor(Context context, CoinType coin) {
         if (coin == null) {
            return Color.parseColor("#F96252");
         } else {
            // decodeResource returns null when the resource cannot be decoded; palette then stays
            // null and the fixed fallback colour is used.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), coin.getFallbackIconId(context));
            android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette)null;
            if (bitmap != null && !bitmap.isRecycled()) {
               palette = android.support.v7.graphics.Palette.from(bitmap).generate();
               // The bitmap is recycled only after the palette has been built from its pixels.
               bitmap.recycle();
            }

            int color;
            if (palette != null) {
               // The argument is the default that getDominantColor returns when the palette finds
               // no dominant swatch.
               color = palette.getDominantColor(-16776961);
            } else {
               color = -65536;
            }

            return color;
         }
      }
   }

   /**
    * Looks each row view up once at creation, so binding never repeats findViewById.
    */
   public final class ItemHolder extends RecyclerView.ViewHolder {
      private final ImageView coinImage;
      private final View colorView;
      private final TextView nameText;
      private final TextView percentageText;
      private final TextView valueText;

      public ItemHolder(View view) {
         super(view);
         // Each lookup expects the id to exist in distribution_row, because the getters hand these
         // views straight to bindViewHolder.
         View found = this.itemView.findViewById(R.id.image_coin_logo);
         this.coinImage = (ImageView)found;
         found = this.itemView.findViewById(R.id.view_coin_color);
         this.colorView = found;
         found = this.itemView.findViewById(R.id.text_coin_name);
         this.nameText = (TextView)found;
         found = this.itemView.findViewById(R.id.text_distribution_percentage);
         this.percentageText = (TextView)found;
         found = this.itemView.findViewById(R.id.text_value);
         this.valueText = (TextView)found;
      }

      public final ImageView getCoinImage() {
         return this.coinImage;
      }

      public final View getColorView() {
         return this.colorView;
      }

      public final TextView getNameText() {
         return this.nameText;
      }

      public final TextView getPercentageText() {
         return this.percentageText;
      }

      public final TextView getValueText() {
         return this.valueText;
      }
   }
}
