/*
 * Models a response as a tree of mutable records: the top-level object holds scalar fields and
 * lists of nested records, and each nested record is a static class that follows the same
 * public-field-plus-getter/setter pattern. Group, Section, Detail and Payload each nest one more
 * level of record inside themselves. Every accessor reads or writes its field directly, so a value
 * written through a setter cannot be told apart from one written straight to the public field. No
 * method validates, copies or defaults anything: unset references read as null and code reads as
 * 0.
 */
package app.model;

import java.util.List;

public class ResponseModel {

    /**
     * Primitive int, so it is 0 until set; a reader cannot tell an explicit 0 from a code that was
     * never assigned.
     */
    public int code;
    /**
     * Null until setName is called; no method here fills it in from title or any other field.
     */
    public String name;
    public String title;
    public String description;
    public String url;
    /**
     * A single nested record rather than a list. getLink returns the stored instance itself, so
     * editing that instance changes this model. Its url is separate from the top-level url, and
     * setting one never updates the other.
     */
    public Link link;
    /**
     * This list and the ones below are stored by reference. setLabels keeps the caller's list
     * object, so if the caller later adds an entry to that list, getLabels returns the list with
     * the new entry.
     */
    public List<Label> labels;
    public List<Group> groups;
    public List<Attribute> attributes;
    /**
     * Holds plain strings rather than records. The setter takes any List<String>, including null
     * or a list with duplicate or null entries, and stores it unchecked.
     */
    public List<String> tags;
    /**
     * Section has the same fields as Group but is a distinct type. A List<Group> therefore cannot
     * be assigned here; each entry must be converted field by field.
     */
    public List<Section> sections;
    /**
     * ItemInfo is the only list element type with no nested list of its own.
     */
    public List<ItemInfo> items;
    /**
     * The only member whose contents are untyped. Reading them takes two null checks, getPayload()
     * and then getEntry(), before getData() can be reached.
     */
    public Payload payload;
    /**
     * Detail.code is a String, while code above is an int. Comparing the two needs an explicit
     * conversion, and that conversion fails on non-numeric text.
     */
    public List<Detail> details;

    public void setCode(int code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Link getLink() {
        return link;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<ItemInfo> getItems() {
        return items;
    }

    public String getDescription() {
        return description;
    }

    public Payload getPayload() {
        return payload;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public void setItems(List<ItemInfo> items) {
        this.items = items;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Stores the given reference as-is; passing null clears the tags rather than emptying them.
     */
    public void setTags(List<String> list) {
        this.tags = list;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public void setName(String str) {
        this.name = str;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    /**
     * Pairs a target URL with its display text. Neither value is checked, so an empty title or a
     * malformed URL passes through unchanged.
     */
    public static class Link {
        public String url;
        public String title;

        public String getTitle() {
            return this.title;
        }

        public String getUrl() {
            return this.url;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setUrl(String str) {
            this.url = str;
        }
    }

    /**
     * A name/value pair plus a color kept as raw text. Nothing here parses the color, so whatever
     * format the producer sent is what getColor returns.
     */
    public static class Label {
        public String name;
        public String value;
        public String color;

        public String getName() {
            return this.name;
        }

        public String getColor() {
            return this.color;
        }

        public String getValue() {
            return this.value;
        }

        public void setName(String str) {
            this.name = str;
        }

        public void setColor(String str) {
            this.color = str;
        }

        public void setValue(String str) {
            this.value = str;
        }
    }

    /**
     * One grouped entry with descriptive metadata and a list of Choice entries. date and duration
     * are strings, not parsed types, so sorting them with String.compareTo is lexical: "10:00"
     * sorts before "9:00" because '1' is less than '9'.
     */
    public static class Group {
        public String id;
        public String title;
        public String description;
        public String author;
        public String date;
        public String category;
        public String url;
        public String thumbnail;
        public String duration;
        /**
         * Null until setElements is called. A group with no choices may hold null or an empty
         * list, and readers must handle both.
         */
        public List<Choice> elements;

        /**
         * A key/value entry with an optional extra string. It has the same shape as
         * Section.Element but is a separate class, so the two cannot share one list.
         */
        public static class Choice {
            public String key;
            public String value;
            public String extra;

            public String getKey() {
                return this.key;
            }

            public String getExtra() {
                return this.extra;
            }

            public String getValue() {
                return this.value;
            }

            public void setKey(String str) {
                this.key = str;
            }

            public void setExtra(String str) {
                this.extra = str;
            }

            public void setValue(String str) {
                this.value = str;
            }
        }

        public String getDate() {
            return this.date;
        }

        public String getDuration() {
            return this.duration;
        }

        public String getCategory() {
            return this.category;
        }

        public String getUrl() {
            return this.url;
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        public String getId() {
            return this.id;
        }

        public String getAuthor() {
            return this.author;
        }

        public String getDescription() {
            return this.description;
        }

        public String getTitle() {
            return this.title;
        }

        public List<Choice> getElements() {
            return this.elements;
        }

        public void setDate(String str) {
            this.date = str;
        }

        public void setDuration(String str) {
            this.duration = str;
        }

        public void setCategory(String str) {
            this.category = str;
        }

        public void setUrl(String str) {
            this.url = str;
        }

        public void setThumbnail(String str) {
            this.thumbnail = str;
        }

        public void setId(String str) {
            this.id = str;
        }

        public void setAuthor(String str) {
            this.author = str;
        }

        public void setDescription(String str) {
            this.description = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        /**
         * Keeps the caller's list object itself, so later changes to that list show through
         * getElements.
         */
        public void setElements(List<Choice> list) {
            this.elements = list;
        }
    }

    /**
     * Carries a code, a type, summary text and body text, plus the field specifications. type is
     * free text, and nothing in this class restricts it to a fixed set of values.
     */
    public static class Detail {
        public String code;
        public String type;
        public String summary;
        public String text;
        public List<FieldSpec> fields;

        /**
         * Describes one input field. regex is held as text and never compiled here, so an invalid
         * pattern goes unnoticed by this class. defaultValue and hint are not checked against
         * regex or format either.
         */
        public static class FieldSpec {
            public String name;
            public String label;
            public String hint;
            public String format;
            public String unit;
            /**
             * May hold a value that does not satisfy regex; no method here compares the two.
             */
            public String defaultValue;
            public String regex;
            public String error;
            public String extra;

            public String getDefaultValue() {
                return this.defaultValue;
            }

            public String getUnit() {
                return this.unit;
            }

            public String getRegex() {
                return this.regex;
            }

            public String getError() {
                return this.error;
            }

            public String getExtra() {
                return this.extra;
            }

            public String getFormat() {
                return this.format;
            }

            public String getName() {
                return this.name;
            }

            public String getHint() {
                return this.hint;
            }

            public String getLabel() {
                return this.label;
            }

            public void setDefaultValue(String str) {
                this.defaultValue = str;
            }

            public void setUnit(String str) {
                this.unit = str;
            }

            public void setRegex(String str) {
                this.regex = str;
            }

            public void setError(String str) {
                this.error = str;
            }

            public void setExtra(String str) {
                this.extra = str;
            }

            public void setFormat(String str) {
                this.format = str;
            }

            public void setName(String str) {
                this.name = str;
            }

            public void setHint(String str) {
                this.hint = str;
            }

            public void setLabel(String str) {
                this.label = str;
            }
        }

        public String getText() {
            return this.text;
        }

        public String getSummary() {
            return this.summary;
        }

        public String getType() {
            return this.type;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return this.code;
        }

        public void setText(String str) {
            this.text = str;
        }

        public void setSummary(String str) {
            this.summary = str;
        }

        public void setType(String str) {
            this.type = str;
        }

        public List<FieldSpec> getFields() {
            return this.fields;
        }

        public void setFields(List<FieldSpec> list) {
            this.fields = list;
        }
    }

    /**
     * Has exactly the same fields and accessors as Group, but its list holds Element rather than
     * Choice.
     */
    public static class Section {
        public String id;
        public String title;
        public String description;
        public String author;
        public String date;
        public String category;
        public String url;
        public String thumbnail;
        public String duration;
        public List<Element> elements;

        /**
         * The same key/value/extra shape as Group.Choice, kept as its own type.
         */
        public static class Element {
            public String key;
            public String value;
            public String extra;

            public String getKey() {
                return this.key;
            }

            public String getExtra() {
                return this.extra;
            }

            public String getValue() {
                return this.value;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public String getDate() {
            return date;
        }

        public String getDuration() {
            return duration;
        }

        public String getCategory() {
            return category;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getId() {
            return id;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public List<Element> getElements() {
            return elements;
        }

        public void setDate(String str) {
            this.date = str;
        }

        public void setDuration(String str) {
            this.duration = str;
        }

        public void setCategory(String str) {
            this.category = str;
        }

        public void setUrl(String str) {
            this.url = str;
        }

        public void setThumbnail(String str) {
            this.thumbnail = str;
        }

        public void setId(String str) {
            this.id = str;
        }

        public void setAuthor(String str) {
            this.author = str;
        }

        public void setDescription(String str) {
            this.description = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        /**
         * Stores the reference unchanged; null is accepted and is later returned by getElements.
         */
        public void setElements(List<Element> list) {
            this.elements = list;
        }
    }

    /**
     * A name, a kind and a value, all stored as text. Nothing in this class checks value against
     * kind, so, for example, a kind naming a number with a value of "abc" is stored as given.
     */
    public static class Attribute {
        public String name;
        public String kind;
        public String value;

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public String getKind() {
            return this.kind;
        }

        public void setName(String str) {
            this.name = str;
        }

        public void setValue(String str) {
            this.value = str;
        }

        public void setKind(String str) {
            this.kind = str;
        }
    }

    /**
     * Wraps exactly one Value rather than holding data directly. An empty payload may be either a
     * null payload or a payload with a null entry.
     */
    public static class Payload {
        public Value entry;

        /**
         * data is typed Object, so any object can be stored and readers must cast it; for example,
         * casting a stored String to List throws ClassCastException. kind is stored alongside
         * data, but this class never ties it to data's runtime type.
         */
        public static class Value {
            public Object data;
            public String kind;

            public void setData(Object obj) {
                this.data = obj;
            }

            public Object getData() {
                return this.data;
            }

            public String getKind() {
                return this.kind;
            }

            public void setKind(String str) {
                this.kind = str;
            }
        }

        public Value getEntry() {
            return this.entry;
        }

        public void setEntry(Value value) {
            this.entry = value;
        }
    }

    /**
     * A compact item with an id, two text lines and an image address. Unlike Group and Section, it
     * carries no nested list.
     */
    public static class ItemInfo {
        public String id;
        public String label;
        public String subtitle;
        public String imageUrl;

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public String getLabel() {
            return this.label;
        }

        public String getId() {
            return this.id;
        }

        public void setImageUrl(String str) {
            this.imageUrl = str;
        }

        public void setSubtitle(String str) {
            this.subtitle = str;
        }

        public void setLabel(String str) {
            this.label = str;
        }

        public void setId(String str) {
            this.id = str;
        }
    }

}
