/*
 * Shows one full-size preview image per theme in a RecyclerView and reports which page was tapped.
 * The caller passes drawable resource ids in display order; a page's position is its index in that
 * list, and that index is what the click listener receives, so the list and the caller's theme
 * list must stay in the same order.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import volume.booster.soundamplifier.R;

/** Pages of the theme picker: one preview image per theme; tapping a page picks its theme. */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.PreviewHolder> {

    private final Context context;
    private final List<Integer> previews;
    /**
     * Optional; while it is null, taps on a page do nothing.
     */
    private OnThemeClickListener listener;

    public ThemeAdapter(Context context, List<Integer> previews) {
        this.context = context;
        this.previews = previews;
    }

    public void setOnThemeClickListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setContentDescription(context.getString(R.string.theme_preview));
        return new PreviewHolder(image);
    }

    @Override
    public void onBindViewHolder(PreviewHolder holder, int position) {
        holder.image.setImageResource(previews.get(position));
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the position at tap time rather than the bound one, so it stays right
                // after items move; it is RecyclerView.NO_POSITION (-1) once the holder is no
                // longer bound.
                listener.onThemeClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    public interface OnThemeClickListener {
        void onThemeClick(int position);
    }

    static class PreviewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PreviewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
