/*
 * Builds and sends the app's HTTP calls. Every request method takes a caller-prepared
 * HttpRequestHelper.RequestBuilder, fills in the endpoint URL and the Gson Type for decoding the
 * response, sets some per-call flags, and fires it with send or sendInBackground. The methods are
 * void, so how the response reaches the caller depends on the builder passed in. Several endpoints
 * are shared by methods that decode into different DTOs, so anything else that separates those
 * calls has to come from the builder itself. Creating the singleton also sets the domain on the
 * shared HttpClient.
 */
package nordaria.api;

import com.custom.bean.ResponseDto;

import com.google.gson.reflect.TypeToken;
import nordaria.bt.HttpClient;
import nordaria.bt.HttpRequestHelper;
import nordaria.bv.CookieStore;

import alrenia.fanmugua.www.dto.BillResultDto;
import alrenia.fanmugua.www.dto.BlackDto;
import alrenia.fanmugua.www.dto.CategoryResultDto;
import alrenia.fanmugua.www.dto.ChannelResultDto;
import alrenia.fanmugua.www.dto.ChargeResultDto;
import alrenia.fanmugua.www.dto.ColumnRelationResultDto;
import alrenia.fanmugua.www.dto.ColumnResultDto;
import alrenia.fanmugua.www.dto.CommentsResponseDto;
import alrenia.fanmugua.www.dto.ConfigDto;
import alrenia.fanmugua.www.dto.FollowResponseDto;
import alrenia.fanmugua.www.dto.ListDto;
import alrenia.fanmugua.www.dto.ListResponseDto;
import alrenia.fanmugua.www.dto.MessageCenterDto;
import alrenia.fanmugua.www.dto.NoticeResultDto;
import alrenia.fanmugua.www.dto.NovelResponseDto;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2DetailResponseDto;
import alrenia.fanmugua.www.dto.NovelsHeadDto;
import alrenia.fanmugua.www.dto.PayResponseDto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.PromotionResponseDto;
import alrenia.fanmugua.www.dto.RecordResultDto;
import alrenia.fanmugua.www.dto.SearchResponseDto;
import alrenia.fanmugua.www.dto.SectionResponseDto;
import alrenia.fanmugua.www.dto.SignInResDto;
import alrenia.fanmugua.www.dto.UserDto;
import alrenia.fanmugua.www.dto.account.CoinRecordDto;
import alrenia.fanmugua.www.dto.author.TagResponse;
import alrenia.fanmugua.www.dto.task.TaskResponse;

import java.lang.reflect.Type;

import lib.util.rapid.UrlUtils;

public class ApiRequests {
    /**
     * Created eagerly when the class initializes, so the constructor's domain setup has already
     * run by the time getInstance first returns.
     */
    private static final ApiRequests INSTANCE = new ApiRequests();

    public static ApiRequests getInstance() {
        return INSTANCE;
    }

    /**
     * Side effect on the shared HttpClient singleton: the base domain is derived through UrlUtils
     * from the API host string and stored there. It happens once per process, because INSTANCE is
     * the only place this private constructor is called.
     */
    private ApiRequests(){
        HttpClient.getInstance().setDomain(UrlUtils.getBaseDomain("https://api.novelreader.example"));
    }

    /**
     * Uses the same endpoint and type as fetchLoggedInUser and fetchUser. This variant sends with
     * sendInBackground; the silent flag is on and cookie logging is off.
     */
    public void fetchUserInfo(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<PersonalDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Users_Head.ashx")
                .setType(type)
                .setLogCookies(false)
                .setSilent(true)
                .sendInBackground();
    }

    /**
     * Calls the novels endpoint shared with fetchNovels, fetchNovelList, fetchNovelResponse and
     * fetchTags, but decodes into NovelsHeadDto. The silent flag is explicitly off and cookie
     * logging is off, and the request is sent in the background.
     */
    public void fetchNovelsHead(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<NovelsHeadDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Novels_Head.ashx")
                .setType(type)
                .setLogCookies(false)
                .setSilent(false)
                .sendInBackground();
    }

    /**
     * Decodes the records endpoint into PersonalDto. fetchRecords calls the same endpoint but
     * decodes into RecordResultDto and uses send instead of sendInBackground.
     */
    public void fetchUserRecords(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<PersonalDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Records_Head.ashx")
                .setType(type)
                .setSilent(true)
                .sendInBackground();
    }

    /**
     * No silent flag is set, so the builder keeps whatever value the caller gave it. fetchSections
     * calls the same endpoint but decodes into SectionResponseDto.
     */
    public void fetchNovelTitles(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<NovelV2DetailResponseDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/NovelTitles_Head.ashx")
                .setType(type)
                .send();
    }

    public void fetchHotSearches(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<SearchResponseDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/HotSearchs_Head.ashx")
                .setType(type)
                .setSilent(true)
                .sendInBackground();
    }

    public void fetchProducts(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ChargeResultDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Products_Head.ashx")
                .setType(type)
                .setSilent(true)
                .sendInBackground();
    }

    public void fetchPaymentRecords(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<BillResultDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/PaymentRecords_Head.ashx")
                .setType(type)
                .setSilent(true)
                .sendInBackground();
    }

    /**
     * Differs from fetchUserInfo only in using send rather than sendInBackground; the silent and
     * cookie-logging flags match.
     */
    public void fetchLoggedInUser(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<PersonalDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Users_Head.ashx")
                .setType(type)
                .setSilent(true)
                .setLogCookies(false)
                .send();
    }

    /**
     * Same as fetchLoggedInUser except that the silent flag is off.
     */
    public void fetchUser(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<PersonalDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Users_Head.ashx")
                .setType(type)
                .setSilent(false)
                .setLogCookies(false)
                .send();
    }

    public void fetchUserSign(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<PersonalDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/UserSigns_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    /**
     * Shares its endpoint with fetchUserSign. The two differ only in the decoded type:
     * SignInResDto here, PersonalDto there.
     */
    public void signIn(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<SignInResDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/UserSigns_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    /**
     * PayResponseDto is only a default. A builder whose type is still null gets it, while a
     * builder the caller already typed, for example with ResponseDto, keeps ResponseDto. For that
     * reason setType is left out of the chain below, unlike most methods here.
     */
    public void payOrder(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<PayResponseDto>() {
        }.getType();
        // keep a response type already chosen by the caller
        if (request.getType() == null) {
            request.setType(type);
        }
        request.setUrl("https://api.novelreader.example/Handler/Payment.ashx")
                .setSilent(true)
                .sendInBackground();
    }

    public void fetchPage(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ChannelResultDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Page_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    public void fetchColumn(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ColumnResultDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Column_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    public void fetchColumnRelations(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ColumnRelationResultDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/ColumnRelation_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    public void fetchConfig(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ConfigDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Configs_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    public void fetchNovels(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<NovelResultDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Novels_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    /**
     * Identical to fetchNovels except that the silent flag is left as the caller set it.
     */
    public void fetchNovelList(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<NovelResultDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Novels_Head.ashx")
                .setType(type)
                .send();
    }

    public void fetchCategories(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<CategoryResultDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/DicTypes_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    public void fetchRecords(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<RecordResultDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Records_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    public void fetchNotices(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<NoticeResultDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Notice_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    /**
     * Shares the notice endpoint with fetchNotices but decodes only into the generic ResponseDto,
     * with the silent flag off.
     */
    public void fetchNoticeStatus(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ResponseDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Notice_Head.ashx")
                .setType(type)
                .setSilent(false)
                .send();
    }

    public void fetchComments(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<CommentsResponseDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Comments_Head.ashx")
                .setType(type)
                .setSilent(false)
                .send();
    }

    public void fetchPromotions(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<PromotionResponseDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/promotions_head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    /**
     * Leaves the silent flag untouched, as fetchNovelTitles does for the same endpoint.
     */
    public void fetchSections(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<SectionResponseDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/NovelTitles_Head.ashx")
                .setType(type)
                .send();
    }

    /**
     * A third decoding of the novels endpoint, into NovelResponseDto, again without touching the
     * silent flag.
     */
    public void fetchNovelResponse(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<NovelResponseDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Novels_Head.ashx")
                .setType(type)
                .send();
    }

    public void fetchBlacklist(HttpRequestHelper.RequestBuilder request) {
        // The anonymous TypeToken subclass keeps the generic argument BlackDto available at
        // runtime, which a plain class literal would erase. Gson needs that argument to build
        // BlackDto elements rather than generic maps; the same applies to the ListDto types below.
        Type type = new TypeToken<ListResponseDto<BlackDto>>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Users_Head.ashx")
                .setType(type)
                .setLogCookies(false)
                .setSilent(true)
                .send();
    }

    public void fetchFollows(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<FollowResponseDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/User/UserFollow_Head.ashx")
                .setType(type)
                .setSilent(false)
                .send();
    }

    public void reportNovel(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ResponseDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Novel/Complaint_Head.ashx")
                .setType(type)
                .setSilent(true)
                .send();
    }

    public void fetchMessages(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ListDto<MessageCenterDto>>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/handler/user/Messages_Head.ashx")
                .setType(type)
                .setSilent(false)
                .send();
    }

    public void fetchTasks(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ListDto<TaskResponse>>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/user/Task_Head.ashx")
                .setType(type)
                .setSilent(false)
                .send();
    }

    /**
     * Posts to the same task endpoint as fetchTasks but expects only ResponseDto, and leaves the
     * silent flag as the caller set it.
     */
    public void submitTask(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ResponseDto>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/user/Task_Head.ashx")
                .setType(type)
                .send();
    }

    /**
     * Calls the users endpoint again, decoding into ListDto<UserDto>. Apart from fetchUserInfo, it
     * is the only users-endpoint call that uses sendInBackground.
     */
    public void fetchUsers(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<ListDto<UserDto>>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Users_Head.ashx")
                .setType(type)
                .setLogCookies(false)
                .setSilent(false)
                .sendInBackground();
    }

    /**
     * Uses the same conditional typing as payOrder: CoinRecordDto applies only if the caller left
     * the builder's type null.
     */
    public void fetchCoinRecords(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<CoinRecordDto>() {
        }.getType();
        // keep a response type already chosen by the caller
        if (request.getType() == null) {
            request.setType(type);
        }
        request.setUrl("https://api.novelreader.example/Handler/CoinRecords_Head.ashx")
                .setSilent(true)
                .sendInBackground();
    }

    /**
     * Decodes the novels endpoint into TagResponse, leaves the silent flag to the caller, and
     * sends with sendInBackground.
     */
    public void fetchTags(HttpRequestHelper.RequestBuilder request) {
        Type type = new TypeToken<TagResponse>() {
        }.getType();
        request.setUrl("https://api.novelreader.example/Handler/Novels_Head.ashx")
                .setType(type)
                .sendInBackground();
    }

    /**
     * Builds the invite link by appending the token from the shared CookieStore. The token is read
     * on every call, so the link always reflects the currently stored token.
     */
    public String getInviteUrl() {
        return "https://api.novelreader.example/invite.html?token=" + CookieStore.getInstance().getToken();
    }
}
