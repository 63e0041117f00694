package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Data;

/** A book's table of contents and the unlock page a locked chapter opens, as the app reaches them. */
final class UnlockPages {
    final int book;
    final ChapterActivity contents;
    /** What the table of contents started for a result on the last tap of a locked chapter. */
    ShadowActivity.IntentForResult unlockRequest;

    /** The book's table of contents, as BookDetailActivity opens it, with its chapters listed. */
    UnlockPages(int book) {
        this.book = book;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
                .putExtra("bookId", book).putExtra("bookName", Data.str(Data.book(book), "name")).putExtra("cid", 1);
        contents = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
        RecyclerView list = contents.findViewById(R.id.recycle_view);
        TestStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == Data.chapters(book).size());
    }

    /** Taps a chapter row. */
    void tap(int chapter) {
        RecyclerView list = contents.findViewById(R.id.recycle_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(chapter - 1).itemView.performClick();
    }

    /** Taps a locked chapter; the unlock page it starts for a result, once its offer is shown. */
    BuyChapterActivity unlockPage(int chapter) {
        tap(chapter);
        unlockRequest = shadowOf(contents).getNextStartedActivityForResult();
        assertEquals(BuyChapterActivity.class.getName(), unlockRequest.intent.getComponent().getClassName());
        BuyChapterActivity buy = Robolectric.buildActivity(BuyChapterActivity.class, unlockRequest.intent).setup().get();
        TextView price = buy.findViewById(R.id.tv_unlock_single_coins);
        TestStandIn.await(() -> price.getText().toString().contains(Data.str(Data.book(book), "price")));
        return buy;
    }

    /** The showing dialog of that kind, or null. */
    static <T extends Dialog> T shown(Class<T> kind) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) return kind.cast(d);
        }
        return null;
    }
}
