/*
 * Flattens a Contentful delivery entry into a serializable holder of plain strings, numbers and
 * flags, all filled in once by the constructor. Linked entries such as tags, excluded locations,
 * category, subcategory, intensity, focus, equipment and instructors are read through getField and
 * reduced to their text, with multi-valued ones joined into comma-separated strings. Most missing
 * fields fall back to an empty string, 0.0 or false, and a few optional lists stay null. If the
 * entry has no raw fields at all, every property keeps its initial default. Instructor objects are
 * built by ArticleInstructorInfo and deduplicated by name.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

/**
 * All properties are mutable and set only by the init block; callers can still overwrite them
 * afterwards.
 */
class ArticleType3Info(article: CDAEntry) : Serializable {
    var title = ""
    var publishDate = ""
    var videoUrl = ""
    var image = ""
    var subTitle = ""
    var categoryID = ""
    var categoryName=""
    var categoryColor = ""
    var subCategoryID = ""
    var subCategoryName=""
    var slugs = ""
    var content = ""
    var entryID = ""
    var mediaID = ""
    var intensity = ""
    var focus = ""
    var equipment = ""
    var instructorSlug: String=""
    var slugArray: ArrayList<String>? = null
    var excludedLocations: ArrayList<String>? = null
    var duration: Double = 0.0
    var triggerPushNotification: Boolean = false
    var sortOrder: Double = 0.0
    var liveStream: Boolean = false

    var instructorsArray: java.util.ArrayList<ArticleInstructorInfo>? = null

    init {

        // Logs the whole raw field map of every article parsed, so large entries produce large log
        // lines.
        LogEx.d("Articles", "Articles  " + article.rawFields().toString())

        // An entry with no raw fields skips all parsing, leaving every property at its default,
        // including null lists.
        if (article.rawFields().isNotEmpty()) {

            var imageAsset: CDAAsset? = null
            var subCategory: CDAEntry? = null

            var category: CDAEntry? = null
            var intensityEntry: CDAEntry? = null

            var focusEntry: ArrayList<CDAEntry>? = null
            var equipmentEntry: ArrayList<CDAEntry>? = null
            var instructorsEntry: ArrayList<CDAEntry>? = null
            // get all entries in the response

            imageAsset = article.getField("image")
            subCategory = article.getField("subcategory")
            category = article.getField("category")
            intensityEntry = article.getField("intensity")
            focusEntry = article.getField("focus")
            equipmentEntry = article.getField("equipment")
            instructorsEntry = article.getField("instructor")

            // Unchecked cast: each tag is assumed to be a linked entry, and its title is cast to
            // String below, so a missing or non-string title throws and aborts construction.
            val tags = article.getField("tags") as ArrayList<CDAEntry>?

            var slugList = ArrayList<String>()

            var focusTitleList = ArrayList<String>()
            var equipmentTitleList = ArrayList<String>()

            if (tags != null) {
                var tag: CDAEntry

                for (i in tags.indices) {
                    tag = tags[i]

                    // get only selected fields in response
                    val title = tag.getField<Any>("title")

                    slugList.add(title as String)
                }
            }

            if (slugList.isNotEmpty()) {
                // Tags are joined with a bare comma, for example ["Yoga", "Core"] gives
                // "Yoga,Core". slugArray is left null rather than empty when there are no tags.
                slugs = android.text.TextUtils.join(",", slugList)
                slugArray = slugList
            } else {
                slugs = ""
            }


            val excludedLocationsEntry = article.getField("excludedLocations") as ArrayList<CDAEntry>?

            var excludedlOC = ArrayList<String>()

            if (excludedLocationsEntry != null) {
                for (i in excludedLocationsEntry.indices) {
                    val e = excludedLocationsEntry[i]

                    val rawFields = e.rawFields()
                    // Excluded locations without a locationName key are skipped silently instead
                    // of failing.
                    val containsTitle = rawFields.containsKey("locationName")

                    if (containsTitle) {
                        val title = e.getField<Any>("locationName")

                        excludedlOC.add(title as String)
                    }
                }
            }

            // Leaves excludedLocations null, not an empty list, when nothing was collected.
            if (excludedlOC.size > 0) {
                excludedLocations = excludedlOC
            }


            // A missing category leaves categoryID, categoryName and categoryColor at their empty
            // defaults. Each present field is cast to String.
            if (category != null) {
                if (category.id() != null) {
                    categoryID = category.id()
                } else {
                    categoryID = ""
                }


                if (category.getField<Any>("title") != null) {
                    categoryName = category.getField<Any>("title") as String
                } else {
                    categoryName = ""
                }

                if (category.getField<Any>("color") != null) {
                    categoryColor = category.getField<Any>("color") as String
                } else {
                    categoryColor = ""
                }
            }

            // Same handling as the category: a missing subcategory leaves both subcategory fields
            // empty.
            if (subCategory != null) {
                if (subCategory.id() != null) {
                    subCategoryID = subCategory.id()
                } else {
                    subCategoryID = ""
                }


                if (subCategory.getField<Any>("title") != null) {
                    subCategoryName = subCategory.getField<Any>("title") as String
                } else {
                    subCategoryName = ""
                }
            }



            if (article.getField<Any>("title") == null) {
                title = ""
            } else {
                title = article.getField<Any>("title") as String
            }


            if (article.getField<Any>("publishDate") == null) {
                publishDate = ""
            } else {
                publishDate = article.getField<Any>("publishDate") as String
            }

            if (article.getField<Any>("videoUrl") == null) {
                videoUrl = ""
            } else {
                videoUrl = article.getField<Any>("videoUrl") as String
            }

            if (article.getField<Any>("duration") == null) {
                duration = 0.0
            } else {
                // Casting through Number accepts both integer and floating JSON values, so 30
                // becomes 30.0.
                duration = (article.getField<Any>("duration") as Number).toDouble()
            }


            // image stays empty when the asset or its URL is absent.
            if (imageAsset != null) {
                if (imageAsset.url() != null) {
                    image = imageAsset.url()
                }
            }


            if (article.getField<Any>("triggerPushNotification") != null) {

                triggerPushNotification =
                    article.getField<Boolean>("triggerPushNotification")
            } else {
                triggerPushNotification = false
            }


            if (article.getField<Any>("subtitle") != null) {
                // The subtitle must be a CharSequence. An empty subtitle is treated the same as a
                // missing one.
                val length = (article.getField<Any>("subtitle") as CharSequence).length
                if (length > 0) {
                    val sub: String = article.getField("subtitle")
                    subTitle = sub
                } else {
                    subTitle = ""
                }
            } else {
                subTitle = ""
            }


            if (article.getField<Any>("sortOrder") == null) {
                sortOrder = 0.0
            } else {
                sortOrder = (article.getField<Any>("sortOrder") as Number).toDouble()
            }


            if (article.getField<Any>("content") == null) {
                content = ""
            } else {
                content = article.getField<Any>("content") as String
            }


            // entryID comes from a content field named "id", not from the entry's system id() used
            // for the category.
            if (article.getField<Any>("id") != null) {
                entryID = article.getField<Any>("id") as String
            } else {
                entryID = ""
            }

            if (article.getField<Any>("mediaID") == null) {
                mediaID = ""
            } else {
                mediaID = article.getField<Any>("mediaID") as String
            }

            if (article.getField<Any>("liveStream") == null) {
                liveStream = false
            } else {
                // A non-boolean liveStream value throws here rather than defaulting to false.
                liveStream = article.getField<Any>("liveStream") as Boolean
            }


            //Intensity
            if (intensityEntry != null) {
                if (intensityEntry.getField<Any>("title") != null) {

                    intensity = intensityEntry.getField<Any>("title") as String
                } else {
                    intensity = ""
                }
            }


            //Focus
            if (focusEntry != null) {
                var focus: CDAEntry

                for (i in focusEntry.indices) {
                    focus = focusEntry[i]

                    // get only selected fields in response
                    val title = focus.getField<Any>("title")

                    // Focus titles are trimmed of leading and trailing characters up to and
                    // including space before the duplicate check, so " Core" and "Core " count
                    // once.
                    if (!focusTitleList.contains((title as String).trim { it <= ' ' })) {
                        focusTitleList.add(title.trim { it <= ' ' })
                    }
                }
            }

            if (focusTitleList.isNotEmpty()) {
                // Focus uses a comma plus space, for example ["Core", "Legs"] gives "Core, Legs",
                // unlike the bare comma used for slugs.
                focus = android.text.TextUtils.join(", ", focusTitleList)
            } else {
                focus = ""
            }



            //Equipment
            if (equipmentEntry != null) {
                var equpe: CDAEntry

                for (i in equipmentEntry.indices) {
                    equpe = equipmentEntry[i]

                    // get only selected fields in response
                    val title = equpe.getField<Any>("title")

                    // Equipment titles are not trimmed, so duplicates are removed only on an exact
                    // string match.
                    if (!equipmentTitleList.contains(title as String)) {
                        equipmentTitleList.add(title)
                    }
                }
            }

            if (equipmentTitleList.isNotEmpty()) {
                equipment = android.text.TextUtils.join(", ", equipmentTitleList)
            } else {
                equipment = ""
            }


            // Once parsing runs, instructorsArray is always a list, possibly empty, unlike
            // slugArray and excludedLocations.
            instructorsArray = ArrayList()

            if (instructorsEntry != null) {
                var mInstructor: CDAEntry

                for (i in instructorsEntry.indices) {
                    mInstructor = instructorsEntry[i]

                    val instructorInfo = ArticleInstructorInfo(mInstructor)


                    // Keeps only the first instructor for each instructorName, scanning the whole
                    // list each time, so the cost grows quadratically with the number of
                    // instructors.
                    val alreadyThere: List<ArticleInstructorInfo>? =
                        instructorsArray?.filter { it.instructorName == instructorInfo.instructorName }

                    if (alreadyThere!!.isEmpty()) {
                        instructorsArray?.add(instructorInfo)

                    }
                }
            }

            // Because the list was just assigned, this null check always passes, and only the
            // emptiness branch matters.
            if (instructorsArray != null) {
                if (instructorsArray!!.isNotEmpty()) {

                    var selectListSlug = ArrayList<String>()

                    instructorsArray!!.map { e ->
                        selectListSlug.add(e.instructorName)
                    }


                    // instructorSlug joins instructor names rather than slugs, for example
                    // "Ann,Ben". An empty list gives "".
                    instructorSlug = android.text.TextUtils.join(",", selectListSlug)

                } else {
                    instructorSlug = ""
                }
            }


        }
    }

}
