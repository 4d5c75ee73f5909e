/*
 * Turns an incoming deep-link Uri into one of a closed set of destinations. Each destination
 * carries the path word that selects it, a fragment name string and a navigation resource id. from
 * reads the path segment at index 1 to pick the case, then takes codes from later segments and
 * names from query parameters. When a required piece is absent, the result falls back to Unknown.
 * Cases with parameters are data classes whose path word lives in a companion, so from can match
 * it without an instance.
 */
package jp.co.talrotia.util

import android.net.Uri
import jp.co.talrotia.R

sealed interface JodDeeplink {
	companion object {
		fun from(deeplink: Uri): JodDeeplink {
			// A link with fewer than two path segments yields "unknown", which no branch lists, so
			// it lands in else. For example, a path of /x/program/ABC selects "program" and gives
			// Program("ABC").
			val result: JodDeeplink = when (deeplink.pathSegments.getOrElse(DeeplinkPathIndex.Type.rawValue) { Unknown.rawPath }) {
				Program.rawPath -> {
					val programCode = deeplink.pathSegments.getOrNull(DeeplinkPathIndex.SomeParam1.rawValue)
					programCode?.let {
						Program(it)
					} ?: Unknown
				}

				Home.rawPath -> Home

				Schedule.rawPath -> Schedule

				Favorite.rawPath -> Favorite

				// categoryName is optional; only the code segment decides between Genre and
				// Unknown.
				Genre.rawPath -> {
					val categoryCode = deeplink.pathSegments.getOrNull(DeeplinkPathIndex.SomeParam1.rawValue)
					val categoryName = deeplink.getQueryParameter("category_name")
					categoryCode?.let {
						Genre(it, categoryName)
					} ?: Unknown
				}

				// Both codes are required: /x/sub_genre/10/20?category_name=A gives SubGenre("10",
				// "A", "20", null), while /x/sub_genre/10 gives Unknown.
				SubGenre.rawPath -> {
					val categoryCode = deeplink.pathSegments.getOrNull(DeeplinkPathIndex.SomeParam1.rawValue)
					val categoryName = deeplink.getQueryParameter("category_name")
					val programGroupCode = deeplink.pathSegments.getOrNull(DeeplinkPathIndex.SomeParam2.rawValue)
					val programGroupName = deeplink.getQueryParameter("programgroup_name")
					if(categoryCode == null || programGroupCode == null) {
						Unknown
					} else {
						SubGenre(categoryCode, categoryName, programGroupCode, programGroupName)
					}
				}

				History.rawPath -> History

				LatestVod.rawPath -> LatestVod

				// The text comes from a query parameter rather than a path segment, so /x/search
				// without a query parameter maps to Unknown.
				Search.rawPath -> {
					val searchText = deeplink.getQueryParameter("query")
					searchText?.let {
						Search(it)
					} ?: Unknown
				}

				SystemBrowser.rawPath -> {
					// getQueryParameter returns the decoded value, so a target URL containing its
					// own & or ? has to be percent-encoded to stay inside this one parameter.
					val url = deeplink.getQueryParameter("url")
					url?.let {
						SystemBrowser(Uri.parse(url))
					} ?: Unknown
				}

				else -> {
					Unknown
				}
			}
			return result
		}

		/**
		 * Positions in Uri.pathSegments; from reads only Type, SomeParam1 and SomeParam2, and
		 * index 0 is never examined.
		 */
		enum class DeeplinkPathIndex(val rawValue: Int) {
			Fixed1(0),
			Type(1),
			SomeParam1(2),
			SomeParam2(3),
		}
	}

	/**
	 * Path word compared against segment 1 in from.
	 */
	val rawPath: String
	/**
	 * Fragment name string tied to the destination; several cases share "home_".
	 */
	val fragmentName: String
	/**
	 * Navigation resource id; every case except Schedule and Favorite uses R.id.home_tab.
	 */
	val navigationId: Int

	// 不明端末から不明ページに遷移された場合
	object Unknown : JodDeeplink {
		override val rawPath: String get() = "unknown"
		override val fragmentName get() = "home_"
		override val navigationId get() = R.id.home_tab
	}

	// 番組詳細にジャンプ
	data class Program(
		val programCode: String,
	) : JodDeeplink {
		companion object {
			/**
			 * Kept in the companion so from can compare against it before any Program exists; the
			 * instance override returns the same value.
			 */
			val rawPath: String get() = "program"
		}
		override val rawPath get() = Companion.rawPath
		override val fragmentName get() = "detail_"
		override val navigationId get() = R.id.home_tab
	}

	// TOP画面にジャンプ
	object Home : JodDeeplink {
		override val rawPath: String get() = "home"
		override val fragmentName get() = "home_"
		override val navigationId get() = R.id.home_tab
	}

	// 番組表にジャンプ
	object Schedule : JodDeeplink {
		override val rawPath: String get() = "schedule"
		override val fragmentName get() = "schedule_"
		override val navigationId get() = R.id.scheduled_tab
	}

	// お気に入りにジャンプ
	object Favorite : JodDeeplink {
		override val rawPath: String get() = "favorite"
		override val fragmentName get() = "favorite_"
		override val navigationId get() = R.id.favorite_tab
	}

	// ジャンルページ(トップページ)にジャンプ
	data class Genre(
		val categoryCode: String,
		val categoryName: String?
	) : JodDeeplink {
		companion object {
			val rawPath: String get() = "genre"
		}
		override val rawPath get() = Companion.rawPath
		override val fragmentName get() = "topGenre_"
		override val navigationId get() = R.id.home_tab
	}

	// サブジャンルページにジャンプ
	data class SubGenre(
		val categoryCode: String,
		val categoryName: String?,
		val programGroupCode: String,
		val programGroupName: String?
	) : JodDeeplink {
		companion object {
			val rawPath: String get() = "sub_genre"
		}
		override val rawPath get() = Companion.rawPath
		override val fragmentName get() = "subGenre_"
		override val navigationId get() = R.id.home_tab
	}

	// 履歴ページにジャンプ
	object History : JodDeeplink {
		override val rawPath: String get() = "history"
		override val fragmentName get() = "Resume"
		override val navigationId get() = R.id.home_tab
	}

	// 最新見逃し配信ページにジャンプ
	object LatestVod : JodDeeplink {
		override val rawPath: String get() = "latest_vod"
		override val fragmentName get() = "newProgram"
		override val navigationId get() = R.id.home_tab
	}

	// キーワード登録検索にジャンプ
	data class Search(
		val query: String,
	) : JodDeeplink {
		companion object {
			val rawPath: String get() = "search"
		}
		override val rawPath get() = Companion.rawPath
		override val fragmentName get() = "SearchResult_"
		override val navigationId get() = R.id.home_tab
	}

	// ブラウザで指定のURLにジャンプ
	data class SystemBrowser(
		val uri: Uri,
	) : JodDeeplink {
		companion object {
			val rawPath: String get() = "system_browser"
		}
		override val rawPath get() = Companion.rawPath
		override val fragmentName get() = "home_"

		override val navigationId get() = R.id.home_tab
	}
}
