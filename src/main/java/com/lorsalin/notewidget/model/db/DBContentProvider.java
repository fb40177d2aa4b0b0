/*
 * Configures the ActiveAndroid database served through this ContentProvider: the six model classes
 * whose tables it manages, and the type serializers for column types such as DeviceSet, PushAction
 * and ItemDto. The file name is NoteToDoPro.db at schema version 50. A new model class has to be
 * listed here before ActiveAndroid manages its table.
 */
package com.lorsalin.notewidget.model.db;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;
import com.lorsalin.notewidget.model.db.serializer.DeviceSetSerializer;
import com.lorsalin.notewidget.model.db.serializer.ExpItemSerializer;
import com.lorsalin.notewidget.model.db.serializer.LongHashSetSerializer;
import com.lorsalin.notewidget.model.db.serializer.PushActionSerializer;
import com.lorsalin.notewidget.model.db.serializer.StringListSerializer;

public class DBContentProvider extends ContentProvider {

	@Override
	protected Configuration getConfiguration() {
		return new Configuration.Builder(getContext())
		.addModelClass(Alarm.class)
		.addModelClass(Comment.class)
		.addModelClass(Contact.class)
		.addModelClass(Item.class)
		.addModelClass(Note.class)
				.addModelClass(OutMessage.class)
		.addTypeSerializer(LongHashSetSerializer.class)
		.addTypeSerializer(StringListSerializer.class)
				.addTypeSerializer(ExpItemSerializer.class)
				.addTypeSerializer(DeviceSetSerializer.class)
				.addTypeSerializer(PushActionSerializer.class)
		.setDatabaseName("NoteToDoPro.db")
		.setDatabaseVersion(50)
		.create();
	}

}
