/*
 * Declares the reader screen's view callbacks and presenter requests: loading a book's chapter
 * list and chapters, checking a chapter signature, and reporting results or failures back to the
 * view.
 */
package com.media.thainovel.ui.treader.presenter.contract;

import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.ui.treader.ui.base.BaseContract;

import java.util.List;

public interface ReadContract {

    interface View extends BaseContract.BaseView {
        void loadChapterListDone(List<Chapter> chapterList);

        void finishChapter();

        void errorChapter();

        void verifyMediaChapterDone();

        void setupCoverPic(String pic);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadCategory(String bookId);

        void loadChapter(String bookId, List<Chapter> chapterList);

        boolean verifyMediaChapter(String book_id, String chapter_id, String sig);
    }
}
