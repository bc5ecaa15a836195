package cysalix.genesismatrimony.android.repository

import com.google.gson.reflect.TypeToken

import cysalix.genesismatrimony.android.network.models.postsData.PostsData

/**
 * Gson needs a concrete subclass of TypeToken so the generic PostsData type survives erasure for
 * deserialization.
 */
class PostsDataTypeToken : TypeToken<PostsData>()
