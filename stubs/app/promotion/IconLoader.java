// Stand-in for the promotion SDK's icon loader (app.promotion): it reads an icon already cached
// in the icon folder (<folder>/<package>.png); nothing is downloaded, so the callback is not called.
package app.promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class IconLoader {

    public interface Callback {
        void onIconLoaded(String url, Bitmap bitmap);
    }

    public Bitmap loadIcon(String path, SecondaryLink link, Callback callback) {
        if (path == null || link == null) {
            return null;
        }
        File file = new File(path, link.getPackageName() + ".png");
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
