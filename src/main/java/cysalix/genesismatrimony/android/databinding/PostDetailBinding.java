// Written by hand in the generated bindings' shape (res/layout/post_detail.xml is left out of android-viewbinding.pl):
// the post, page and custom-post code names the one page view amsPageView, pageDetailView and contentView.
package cysalix.genesismatrimony.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.baselibrary.custompages.AMSPageDetailView;
import com.obvomex.baselibrary.custompost.AMSRelatedBlogsView;
import cysalix.genesismatrimony.android.R;

public final class PostDetailBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final AMSPageDetailView amsPageView;

  @NonNull
  public final AMSPageDetailView pageDetailView;

  @NonNull
  public final AMSPageDetailView contentView;

  @NonNull
  public final AMSRelatedBlogsView relatedBlogs;

  @NonNull
  public final android.widget.ImageView ivTimeout;

  public PostDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull AMSPageDetailView amsPageView,
      @NonNull AMSRelatedBlogsView relatedBlogs, @NonNull android.widget.ImageView ivTimeout) {
    this.rootView = rootView;
    this.amsPageView = amsPageView;
    this.pageDetailView = amsPageView;
    this.contentView = amsPageView;
    this.relatedBlogs = relatedBlogs;
    this.ivTimeout = ivTimeout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostDetailBinding bind(@NonNull View rootView) {
    return new PostDetailBinding((android.widget.LinearLayout) rootView, rootView.findViewById(R.id.ams_page_view),
        rootView.findViewById(R.id.related_blogs), rootView.findViewById(R.id.iv_timeout));
  }
}
