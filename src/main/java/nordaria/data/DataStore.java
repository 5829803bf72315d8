/*
 * Process-wide cache for account, configuration, channel and reading data, backed by CacheHelper.
 * Most getters load their field from CacheHelper on first use and then keep it in memory; each
 * matching setter replaces the field and saves it under the key its getter builds. Keys for the
 * profile, the float-dialog list and the article end with the phone number from PrefsHelper, while
 * the config, channel and detail keys are shared across accounts. Two maps are held in memory
 * only, and the profile setter also updates privacy-date flags in PrefsHelper.
 */
package nordaria.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import nordaria.by.CacheHelper;
import nordaria.util.AppContext;

import alrenia.fanmugua.www.dto.ChannelDto;
import alrenia.fanmugua.www.dto.ChannelResultDto;
import alrenia.fanmugua.www.dto.ColumnResultDto;
import alrenia.fanmugua.www.dto.ConfigDto;
import alrenia.fanmugua.www.dto.DayUpdateDto;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.NovelV2DetailResponseDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.author.ArticleDto;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataStore {
    private static final DataStore INSTANCE = new DataStore();

    public static DataStore getInstance() {
        return INSTANCE;
    }

    /**
     * Stays zero until initTotalMem runs, so isHighMemory reports false before then.
     */
    long totalMem;

    private DataStore() {
    }

    private PersonalDto personalDto;

    /**
     * The phone-number key is built only while the field is null. Once the profile is loaded it is
     * returned from memory, even if that number later changes. If the cache has nothing, the field
     * stays null and the load is retried on the next call.
     */
    public PersonalDto getPersonalDto() {
        if (this.personalDto == null) {
            Type type = new TypeToken<PersonalDto>() {
            }.getType();
            this.personalDto = CacheHelper.loadObject("PersonalDtosKey_" + PrefsHelper.getPhoneNum(AppContext.getContext()), type);
        }
        return this.personalDto;
    }

    public void setPersonalDto(PersonalDto personalDto) {
        this.personalDto = personalDto;
        Type type = new TypeToken<PersonalDto>() {
        }.getType();
        // saveObject is called even when personalDto is null, under the key for the current phone
        // number.
        CacheHelper.saveObject("PersonalDtosKey_" + PrefsHelper.getPhoneNum(AppContext.getContext()), personalDto, type);

        // Privacy-date tracking. With no stored date, the incoming pp_date is stored and the
        // updated flag is cleared. With a stored date A and incoming date B, the flag is set to
        // true but A is kept. With equal dates the flag is cleared. A null profile or user leaves
        // both preferences unchanged.
        if (personalDto != null && personalDto.user != null) {
            String privacyTime = PrefsHelper.getPrivateTime(AppContext.getContext());
            if (TextUtils.isEmpty(privacyTime)) {
                PrefsHelper.setPrivateTime(AppContext.getContext(), personalDto.user.pp_date);
                PrefsHelper.setPrivateTimeUpdated(AppContext.getContext(), false);
            } else if (!privacyTime.equals(personalDto.user.pp_date)) {
                PrefsHelper.setPrivateTimeUpdated(AppContext.getContext(), true);
            } else {
                PrefsHelper.setPrivateTimeUpdated(AppContext.getContext(), false);
            }
        }

    }

    /**
     * Goes through getPersonalDto first because the field may not be loaded yet. Returns an empty
     * string, never null, when there is no profile or user.
     */
    public String getUserId() {
        getPersonalDto();

        if (this.personalDto != null) {
            if (this.personalDto.user != null) {
                return this.personalDto.user.userid;
            }
        }
        return "";
    }

    public boolean isYouthMode() {
        getPersonalDto();

        if (this.personalDto != null) {
            if (this.personalDto.user != null) {
                return this.personalDto.user.isYouthOpen();
            }
        }
        return false;
    }

    /**
     * An empty list is returned only when no config exists. When a config exists, its rule list is
     * returned as is, and that list may be null.
     */
    public List<String> getRules() {
        ConfigDto config = getConfig();
        if (config != null) {
            return config.rule;
        }
        return new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, so the previously saved value stays. getSetting reads back
     * the same PrefsHelper slot.
     */
    public void saveSetting(String json) {
        if (!TextUtils.isEmpty(json)) {
            PrefsHelper.setUnLoginToken(AppContext.getContext(), json);
        }
    }

    public String getSetting() {
        return PrefsHelper.getUnLoginToken(AppContext.getContext());
    }

    ConfigDto config;

    /**
     * The config cache key has no phone-number suffix, so all accounts on the device share one
     * config.
     */
    public ConfigDto getConfig() {
        if (this.config == null) {
            this.config = CacheHelper.loadObject("ConfigDtosKey", new TypeToken<ConfigDto>() {
            }.getType());
        }
        return this.config;
    }

    public void setConfig(ConfigDto config) {
        this.config = config;
        CacheHelper.saveObject("ConfigDtosKey", config, new TypeToken<ConfigDto>() {
        }.getType());
    }

    public void initTotalMem(Context context) {
        // Integer division drops the remainder: a reading of 3,999,999 gives 3 and a reading of
        // 4,000,000 gives 4, which is the threshold isHighMemory tests.
        totalMem = lib.util.rapid.DeviceUtils.getTotalMemory() / 1000000;
    }

    public boolean isHighMemory() {
        return totalMem >= 4;
    }

    private List<String> floatDialogs;

    public List<String> getFloatDialogs() {
        if (this.floatDialogs == null) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            this.floatDialogs = CacheHelper.loadObject("FloatDialogDtosKey_" + PrefsHelper.getPhoneNum(AppContext.getContext()), type);
        }
        return this.floatDialogs;
    }

    public void setFloatDialogs(List<String> floatDialogs) {
        this.floatDialogs = floatDialogs;
        Type type = new TypeToken<List<String>>() {
        }.getType();
        CacheHelper.saveObject("FloatDialogDtosKey_" + PrefsHelper.getPhoneNum(AppContext.getContext()), floatDialogs, type);
    }

    /**
     * Checks only the in-memory list and never loads from the cache. It returns false until
     * getFloatDialogs, addFloatDialog or removeFloatDialog has loaded the list.
     */
    public boolean containsFloatDialog(String bookId) {
        if (this.floatDialogs == null) {
            return false;
        }
        for (String model : this.floatDialogs) {
            if (model.equals(bookId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends without checking for an existing entry, so adding the same id twice stores it twice.
     * The whole list is then written back through setFloatDialogs.
     */
    public void addFloatDialog(String bookId) {
        getFloatDialogs();
        if (floatDialogs == null) {
            floatDialogs = new ArrayList<>();
        }
        floatDialogs.add(bookId);
        setFloatDialogs(floatDialogs);
    }

    public void removeFloatDialog(String bookId) {
        getFloatDialogs();
        if (this.floatDialogs == null) {
            return;
        }
        for (String model : this.floatDialogs) {
            if (model.equals(bookId)) {
                // Only the first matching entry is removed. The break right after the removal is
                // required, because continuing a for-each over a list that was just modified
                // throws ConcurrentModificationException.
                this.floatDialogs.remove(model);
                setFloatDialogs(this.floatDialogs);
                break;
            }
        }
    }

    ArticleDto article;

    public ArticleDto getArticle() {
        if (this.article == null) {
            Type type = new TypeToken<ArticleDto>() {
            }.getType();
            this.article = CacheHelper.loadObject("ArticleDtosKey_" + PrefsHelper.getPhoneNum(AppContext.getContext()), type);
        }
        return this.article;
    }

    public void setArticle(ArticleDto article) {
        this.article = article;
        Type type = new TypeToken<ArticleDto>() {
        }.getType();
        CacheHelper.saveObject("ArticleDtosKey_" + PrefsHelper.getPhoneNum(AppContext.getContext()), article, type);
    }

    private ChannelResultDto channelResult;

    public ChannelResultDto getChannelResult() {
        if (this.channelResult == null) {
            channelResult = CacheHelper.loadObject("ChannelResultDtosKey", new TypeToken<ChannelResultDto>() {
            }.getType());
        }
        return this.channelResult;
    }

    public void setChannelResult(ChannelResultDto channelResult) {
        this.channelResult = channelResult;
        CacheHelper.saveObject("ChannelResultDtosKey", channelResult, new TypeToken<ChannelResultDto>() {
        }.getType());
    }

    public boolean hasChannels() {
        getChannelResult();
        return channelResult != null && channelResult.list != null && !channelResult.list.isEmpty();
    }

    /**
     * Always returns a new, non-null result. For page_type 0, a synthetic channel with a fixed
     * page_id and name goes first, and cached channels with a matching page_type follow in cache
     * order. For example, cached types 0, 1, 0 with page_type 0 give three entries: the synthetic
     * one and the two type-0 channels.
     */
    public ChannelResultDto getChannelsByType(int page_type) {
        ChannelResultDto result = new ChannelResultDto();
        result.list = new ArrayList<>();
        if (page_type == 0) {

            ChannelDto attentionChannelDto = new ChannelDto();
            attentionChannelDto.page_id = "focus_page_id";
            attentionChannelDto.page_name = "关注";
            result.list.add(attentionChannelDto);
        }

        if (hasChannels()) {
            for (ChannelDto channelDto : channelResult.list) {
                if (page_type == channelDto.page_type) {
                    result.list.add(channelDto);
                }
            }
        }
        return result;
    }

    /**
     * Linear search that returns the first channel whose page_id matches. It returns null when
     * nothing matches or when no channel list is cached.
     */
    public ChannelDto getChannel(String page_id) {
        getChannelResult();
        if (channelResult != null && channelResult.list != null) {
            for (ChannelDto model : channelResult.list) {
                if (model.page_id.equals(page_id)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getChannel, but returns the column result that the matching channel builds.
     */
    public ColumnResultDto getChannelColumn(String page_id) {
        getChannelResult();
        if (channelResult != null && channelResult.list != null) {
            for (ChannelDto model : channelResult.list) {
                if (model.page_id.equals(page_id)) {
                    return model.createColumnResult();
                }
            }
        }
        return null;
    }

    ColumnResultDto columnResult;
    private String columnResultKey;

    /**
     * Single-slot cache, so only one key's result is held in memory. Calling with a, then b, then
     * a reloads from the cache on the third call, because by then the slot holds b. A null load
     * leaves the slot empty, so the next call loads again.
     */
    public ColumnResultDto getColumnResult(String key) {
        if (columnResult == null || !TextUtils.equals(key, columnResultKey)) {
            Type type = new TypeToken<ColumnResultDto>() {
            }.getType();
            columnResult = CacheHelper.loadObject("ColumnResultDtosKey" + key, type);
            columnResultKey = key;
        }
        return columnResult;
    }

    /**
     * Puts this key and value in the slot, so a following getColumnResult with the same key is
     * served from memory.
     */
    public void setColumnResult(String key, ColumnResultDto columnResult) {
        this.columnResult = columnResult;
        this.columnResultKey = key;
        Type type = new TypeToken<ColumnResultDto>() {
        }.getType();
        CacheHelper.saveObject("ColumnResultDtosKey" + key, columnResult, type);
    }

    NovelV2DetailResponseDto longDetailResponse;

    /**
     * Like the other detail caches below, uses a fixed key with no per-account suffix.
     */
    public NovelV2DetailResponseDto getLongDetailResponse() {
        if (this.longDetailResponse == null) {
            this.longDetailResponse = CacheHelper.loadObject("LongDetailResponseKey", new TypeToken<NovelV2DetailResponseDto>() {
            }.getType());
        }
        return this.longDetailResponse;
    }

    public void setLongDetailResponse(NovelV2DetailResponseDto longDetailResponse) {
        this.longDetailResponse = longDetailResponse;
        CacheHelper.saveObject("LongDetailResponseKey", longDetailResponse, new TypeToken<NovelV2DetailResponseDto>() {
        }.getType());
    }

    NovelDetailDto longReadDetail;

    public NovelDetailDto getLongReadDetail() {
        if (this.longReadDetail == null) {
            this.longReadDetail = CacheHelper.loadObject("LongReadDetailKey", new TypeToken<NovelDetailDto>() {
            }.getType());
        }
        return this.longReadDetail;
    }

    public void setLongReadDetail(NovelDetailDto longReadDetail) {
        this.longReadDetail = longReadDetail;
        CacheHelper.saveObject("LongReadDetailKey", longReadDetail, new TypeToken<NovelDetailDto>() {
        }.getType());
    }

    NovelDetailDto novelBookDetail;

    public NovelDetailDto getNovelBookDetail() {
        if (this.novelBookDetail == null) {
            this.novelBookDetail = CacheHelper.loadObject("NovelBookDetailKey", new TypeToken<NovelDetailDto>() {
            }.getType());
        }
        return this.novelBookDetail;
    }

    public void setNovelBookDetail(NovelDetailDto novelBookDetail) {
        this.novelBookDetail = novelBookDetail;
        CacheHelper.saveObject("NovelBookDetailKey", novelBookDetail, new TypeToken<NovelDetailDto>() {
        }.getType());
    }

    NovelV2Dto shortDetail;

    public NovelV2Dto getShortDetail() {
        if (this.shortDetail == null) {
            this.shortDetail = CacheHelper.loadObject("ShortDetailKey", new TypeToken<NovelV2Dto>() {
            }.getType());
        }
        return this.shortDetail;
    }

    public void setShortDetail(NovelV2Dto shortDetail) {
        this.shortDetail = shortDetail;
        CacheHelper.saveObject("ShortDetailKey", shortDetail, new TypeToken<NovelV2Dto>() {
        }.getType());
    }

    /**
     * Memory only: entries here and in dayUpdateCache are never written to CacheHelper, so they
     * are lost when the process ends. A missing key returns null.
     */
    Map<String, Map> mapCache = new HashMap<>();

    public Map getMap(String key) {
        return this.mapCache.get(key);
    }

    public void putMap(String key, Map map) {
        this.mapCache.put(key, map);
    }

    Map<String, DayUpdateDto> dayUpdateCache = new HashMap<>();

    public DayUpdateDto getDayUpdate(String key) {
        return this.dayUpdateCache.get(key);
    }

    public void putDayUpdate(String key, DayUpdateDto dayUpdateDto) {
        this.dayUpdateCache.put(key, dayUpdateDto);
    }
}
